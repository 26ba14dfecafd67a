/*
 * Edits one note's title and formatted text, or a checklist held in NoteChecklistFragment's two
 * adapters, together with its colour, favourite flag and pictures. The view model's current note
 * is the object that is changed and then saved or deleted. A LiveData of NoteAction values decides
 * whether the screen closes or shows a toast. Camera and gallery pictures are stored as files in
 * the app's pictures folder and added to that note, whose observer redraws the thumbnails. A
 * snapshot taken at the first onStart is compared with the current fields on back to ask about
 * unsaved changes.
 */
package com.velnemex.notas.ui.note.create;

import android.content.ComponentCallbacks;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.PopupMenu;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.core.text.HtmlCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.ads.core.utils.BillingUtils;

import com.bumptech.glide.Glide;
import com.google.android.flexbox.FlexboxLayout;
import com.google.android.material.button.MaterialButton;
import com.velnemex.notas.ExtensionsKt;
import com.velnemex.notas.R;
import com.velnemex.notas.binding.CreateNoteBinding;
import com.velnemex.notas.binding.FragmentNoteImagesBinding;
import com.velnemex.notas.binding.NoteFormatBinding;
import com.velnemex.notas.checklist.ChecklistItem;
import com.velnemex.notas.data.note.FirestoreNoteSource;
import com.velnemex.notas.networking.services.ImageToCloudStorageWorker;
import com.velnemex.notas.note.Note;
import com.velnemex.notas.ui.common.ViewBindingActivity;
import com.velnemex.notas.ui.note.CreateNoteViewModel;
import com.velnemex.notas.ui.note.NoteAction;
import com.velnemex.notas.ui.note.image.ImageSliderActivity;
import com.velnemex.notas.utils.AnalyticsLogger;
import com.velnemex.notas.utils.NoteCountStore;
import com.velnemex.notas.utils.RemoteConfigLimits;
import com.velnemex.notas.utils.TextStylesKt;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;
import kotlin.collections.CollectionsKt;
import kotlin.io.ByteStreamsKt;
import kotlin.io.ConstantsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.FunctionReferenceImpl;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;
import kotlin.text.StringsKt;

import org.koin.android.ext.android.ComponentCallbackExtKt;
import org.koin.core.qualifier.Qualifier;

/**
 * Screen for creating or editing a note; it hosts NoteChecklistFragment inside noteCard, shown in
 * place of the text while the note is a checklist. Home starts it with the extras "note",
 * "colorSelected", "state" and "notesWithPictureCount" and waits for RESULT_OK after a save.
 */
public final class CreateNoteActivity extends ViewBindingActivity<CreateNoteBinding> {
    public static final Companion Companion = new Companion();
    // Card colours and toolbar indicators, by note colour 0 (default) to 5.
    private static final int[] NOTE_COLORS = {R.color.colorSurface, R.color.color1, R.color.color2,
            R.color.color3, R.color.color4, R.color.color5};
    /**
     * Indexed like NOTE_COLORS; updateColorButtons reads both with the chosen colour, so a colour
     * must lie in 0..5.
     */
    private static final int[] COLOR_ICONS = {R.drawable.icon_default, R.drawable.icon_round_color1,
            R.drawable.icon_round_color2, R.drawable.icon_round_color3, R.drawable.icon_round_color4,
            R.drawable.icon_round_color5};
    private final Lazy analyticsLogger;
    private final Lazy notesRepository;
    /**
     * Resolves to RemoteConfigLimits, which canAddPicture reads.
     */
    private final Lazy stringUtils;
    private final Lazy noteCountStore;
    private final Lazy viewModel;
    /**
     * The note from the "note" extra, used to fill the views and to show the delete item; edits
     * and saves go through the view model's current note instead.
     */
    private Note note;
    /**
     * Index 0..5 into NOTE_COLORS; it is copied into the note only by saveNote.
     */
    private int noteColor;
    /**
     * True while noteCard shows the checklist instead of editDescription; it decides what saveNote
     * and currentState read.
     */
    private boolean checklistMode;
    private AppCompatEditText editDescription;
    // What the note looked like when the screen opened, to tell unsaved changes on back.
    private List<Object> openedState;
    // Request codes of the camera and the gallery picker.
    private static final int IMAGE_CAPTURE = 100;
    private static final int IMAGE_SELECT = 101;
    // The note's pictures (fragment_note_images) above the title, and the camera's output file.
    private FragmentNoteImagesBinding imagesBinding;
    /**
     * Written before the camera starts and read when its result comes back; it is kept across
     * recreation through onSaveInstanceState.
     */
    private String imagePath;

    /**
     * Only creates the lazy holders; nothing is resolved and the intent is not read until a field
     * is first used, which happens from onCreate on.
     */
    public CreateNoteActivity() {
        super(InflateBinding.INSTANCE);
        // SYNCHRONIZED makes each holder run its lookup once, even if two threads read the field
        // at the same time.
        LazyThreadSafetyMode mode = LazyThreadSafetyMode.SYNCHRONIZED;
        analyticsLogger = LazyKt.lazy(mode, new InjectAnalyticsLogger(this, null, null));
        notesRepository = LazyKt.lazy(mode, new InjectNotesRepository(this, null, null));
        stringUtils = LazyKt.lazy(mode, new InjectRemoteConfigLimits(this, null, null));
        noteCountStore = LazyKt.lazy(mode, new InjectNoteCountStore(this, null, null));
        // The view model's saved state starts from the intent's extras, so it reads the note
        // under "note" and the screen state under "state".
        viewModel = LazyKt.lazy(mode, new InjectViewModelProvider(this, null, () -> {
            // An activity started without extras gets an empty bundle, so the view model's saved
            // state is never null.
            Bundle extras = getIntent().getExtras();
            return extras != null ? extras : new Bundle();
        }, null));
        // Default when there is no "note" extra, so onCreate and onCreateOptionsMenu always have a
        // note.
        note = new Note();
    }

    private CreateNoteViewModel getViewModel() {
        // The first call builds the view model through its lazy holder, with the extras as its
        // saved state.
        return (CreateNoteViewModel) viewModel.getValue();
    }

    private void showFragment(Fragment fragment) {
        try {
            // The fragment replaces whatever noteCard holds and is not added to the back stack.
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                transaction.setCustomAnimations(
                        R.anim.nav_default_enter_anim, R.anim.nav_default_exit_anim);
            }
            transaction.replace(R.id.noteCard, fragment);
            transaction.commit();
            // Clears any back stack entries so that back reaches onBackPressed's unsaved-changes
            // check; it is skipped once state is saved, because popping then throws
            // IllegalStateException.
            if (!getSupportFragmentManager().isStateSaved()) {
                getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
            }
        } catch (Throwable ignore) {
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Keeps the soft keyboard closed when the screen opens, although the title field can take
        // focus.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        super.onCreate(savedInstanceState);
        // the camera's file, when the screen was recreated while the camera app was open
        if (savedInstanceState != null) {
            imagePath = savedInstanceState.getString("imagePath");
        }
        setSupportActionBar(getBinding().toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowTitleEnabled(false);
            actionBar.setHomeAsUpIndicator(ExtensionsKt.createVectorDrawable(this, R.drawable.ic_arrow_back_alt));
        }

        Serializable serializableExtra = getIntent().getSerializableExtra("note");
        if (serializableExtra != null) {
            note = (Note) serializableExtra;
        }
        // The checklist fragment is created in every mode; showNoteType only hides or shows
        // noteCard.
        showFragment(NoteChecklistFragment.Companion.newInstance(note));

        editDescription = findViewById(R.id.editDescription);
        getBinding().editTitle.setText(note.getTitle());
        // fromHtml ends a paragraph with line breaks, which are not part of the text.
        editDescription.setText(StringsKt.trimEnd(note.toSpanned()));
        // The mode follows the note's type, so a checklist note opens with its items and a text
        // note opens with editDescription.
        checklistMode = note.findType() == Note.TYPE_CHECK_LIST;
        showNoteType();
        // A "colorSelected" extra overrides the note's colour; without it, the note's own colour
        // is used.
        updateColorButtons(getIntent().getIntExtra("colorSelected", note.getColor()));
        updateFavoriteButton();
        setupFormatToolbar();
        // Inflated with attach set to false, so the addView below attaches it exactly once, as the
        // first child of noteCardContainer.
        imagesBinding = FragmentNoteImagesBinding.inflate(getLayoutInflater(), getBinding().noteCardContainer, false);
        getBinding().noteCardContainer.addView(imagesBinding.getRoot(), 0);
        // Each change of the view model's note redraws every thumbnail from its picture list.
        getViewModel().getNote().observe(this, current -> showPictures(current.getPictures()));
        // Each save or delete outcome goes to onNoteAction.
        getViewModel().getActions().observe(this, this::onNoteAction);
        BillingUtils.create(this).attach(getBinding().bannerAd, this);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Lets a camera result that arrives after recreation still find the file the camera wrote.
        outState.putString("imagePath", imagePath);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The checklist fragment has built its lists by now.
        if (openedState == null) {
            // Taken once per activity instance, so returning from the camera or gallery keeps the
            // first baseline.
            openedState = currentState();
        }
    }

    private void setupFormatToolbar() {
        // Bold, italic and underline act on editDescription's current selection; with no
        // selection, start and end are the cursor position.
        NoteFormatBinding format = getBinding().noteToolbar;
        format.toolbarBold.setOnClickListener(v -> TextStylesKt.applyBold(editDescription,
                editDescription.getSelectionStart(), editDescription.getSelectionEnd()));
        format.toolbarItalic.setOnClickListener(v -> TextStylesKt.applyItalic(editDescription,
                editDescription.getSelectionStart(), editDescription.getSelectionEnd()));
        format.toolbarUnderline.setOnClickListener(v -> {
            // Underline toggles: the same button removes it when isUnderlineApplied reports it is
            // applied.
            if (TextStylesKt.isUnderlineApplied(editDescription)) {
                TextStylesKt.removeUnderline(editDescription, editDescription.getSelectionStart(),
                        editDescription.getSelectionEnd());
            } else {
                TextStylesKt.applyUnderline(editDescription, editDescription.getSelectionStart(),
                        editDescription.getSelectionEnd());
            }
        });
        // The colour icon only shows or hides the row of colour buttons.
        format.toolbarColorIconLayout.setOnClickListener(v -> format.colorSelector.setVisibility(
                format.colorSelector.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE));
        MaterialButton[] fabs = {format.fab1, format.fab2, format.fab3, format.fab4, format.fab5, format.fab6};
        for (int i = 0; i < fabs.length; i++) {
            // A copy of i for the lambda; the button at index i picks colour i, so fab3 picks
            // colour 2.
            final int color = i;
            fabs[i].setOnClickListener(v -> updateColorButtons(color));
        }
        format.toolbarFavorite.setOnClickListener(v -> {
            // The flag lives in the view model, and the button's alpha is read back from it: 1
            // when set, 0.4 when not.
            getViewModel().toggleFavorite();
            updateFavoriteButton();
        });
        format.toolbarNoteType.setOnClickListener(v -> {
            if (checklistMode) {
                switchToDescriptionMode();
            } else {
                switchToChecklistMode();
            }
        });
        // Built once; it is shown on each tap of toolbarAddImage that canAddPicture allows.
        PopupMenu pictureMenu = new PopupMenu(this, format.toolbarAddImage);
        pictureMenu.inflate(R.menu.menu_add_image);
        pictureMenu.setOnMenuItemClickListener(item -> {
            // Any item other than camera opens the gallery picker.
            if (item.getItemId() == R.id.camera) {
                launchCamera();
            } else {
                pickImage();
            }
            return true;
        });
        format.toolbarAddImage.setOnClickListener(v -> {
            if (canAddPicture()) {
                pictureMenu.show();
            }
        });
    }

    // Remote Config limits: pictures per note, and (without premium) notes that have pictures.
    private boolean canAddPicture() {
        // Worked example: with a per-note limit of 3, a note that has 3 pictures is refused. A
        // note with 0 pictures, no premium, and a notesWithPictureCount of 5 against a limit of 5
        // is refused too. The second limit is checked only when the note has no picture yet.
        RemoteConfigLimits limits = (RemoteConfigLimits) stringUtils.getValue();
        List<String> pictures = getViewModel().currentNote().getPictures();
        int count = pictures == null ? 0 : pictures.size();
        // Zero means allowed; otherwise it holds the string shown in the toast.
        int message = 0;
        if (count >= limits.getPerNoteImageLimit()) {
            message = R.string.picture_limit_note;
        } else if (count == 0 && !BillingUtils.isPremium(this)
                && getIntent().getIntExtra("notesWithPictureCount", 0) >= limits.getNotesWithPictureLimit()) {
            message = R.string.picture_limit_notes;
        }
        if (message != 0) {
            Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
        }
        return message == 0;
    }

    // The camera writes the full picture into a file of the app's pictures folder.
    private void launchCamera() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Without an app that can take pictures, nothing happens and no toast is shown.
        if (intent.resolveActivity(getPackageManager()) == null) {
            return;
        }
        try {
            File file = createImageFile();
            // Set before the launch because the camera returns no path; onActivityResult reads it.
            imagePath = file.getAbsolutePath();
            // The file goes to the camera as a content URI from FileProvider, since file URIs
            // cannot be shared with other apps from API 24 on.
            intent.putExtra(MediaStore.EXTRA_OUTPUT,
                    FileProvider.getUriForFile(this, getString(R.string.file_provider_authority), file));
            // Lets the camera app write into that URI.
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            startActivityForResult(intent, IMAGE_CAPTURE);
        } catch (IOException e) {
            Toast.makeText(this, R.string.error_failed_capture_image, Toast.LENGTH_SHORT).show();
        }
    }

    private void pickImage() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        // Show only images, no videos or anything else
        intent.setType("image/*");
        // The chooser title is the literal text "Select Picture".
        startActivityForResult(Intent.createChooser(intent, "Select Picture"), IMAGE_SELECT);
    }

    private File createImageFile() throws IOException {
        // An app-specific folder under external storage, with a subfolder named by app_name.
        File dir = new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES), getString(R.string.app_name));
        // mkdirs returns false when the folder already exists; that result is not needed because
        // createTempFile throws IOException if it cannot write there.
        dir.mkdirs();
        // createTempFile puts a random part between the prefix and ".jpg", so two pictures taken
        // in the same second still get different names.
        return File.createTempFile("JPEG_" + ExtensionsKt.formatDateOrDefault(new Date(), "yyyyMMdd_HHmmss", ""), ".jpg", dir);
    }

    // A gallery pick is copied into the app's own picture folder, so the note keeps its own file.
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // On success the file at imagePath already holds the picture the camera wrote.
        if (requestCode == IMAGE_CAPTURE && resultCode == RESULT_OK) {
            addPicture(imagePath);
        } else if (requestCode == IMAGE_CAPTURE) {
            Toast.makeText(this, R.string.erro_camera_cancelada, Toast.LENGTH_SHORT).show();
        } else if (requestCode == IMAGE_SELECT && resultCode == RESULT_OK && data != null && data.getData() != null) {
            // Both streams are closed by try-with-resources; RuntimeException also covers, for
            // example, a SecurityException from the content provider.
            try (InputStream in = getContentResolver().openInputStream(data.getData())) {
                File file = createImageFile();
                try (OutputStream out = new FileOutputStream(file)) {
                    ByteStreamsKt.copyTo(in, out, ConstantsKt.DEFAULT_BUFFER_SIZE);
                }
                addPicture(file.getAbsolutePath());
            } catch (IOException | RuntimeException e) {
                Toast.makeText(this, R.string.error_failed_capture_image, Toast.LENGTH_SHORT).show();
            }
        }
    }

    private void addPicture(String path) {
        List<String> current = getViewModel().currentNote().getPictures();
        // A new list is built so the current note's own list is not changed here; an absent list
        // counts as empty.
        List<String> pictures = current == null ? new ArrayList<>() : new ArrayList<>(current);
        pictures.add(path);
        // the checklist fragment rebuilds its rows from the updated note: it carries the rows on screen
        getViewModel().currentNote().setCheckList(checklistItems());
        // The view model receives the new list through PicturesSetter, and its note observer then
        // redraws the thumbnails.
        getViewModel().updateNote(new PicturesSetter(pictures));
    }

    // One square thumbnail per picture; a tap opens the slider on it.
    private void showPictures(List<String> pictures) {
        FlexboxLayout container = imagesBinding.imageContainer;
        // Cleared first so that each call shows exactly the given list.
        container.removeAllViews();
        if (pictures == null) {
            return;
        }
        // Each thumbnail is 96 dp square, converted to pixels for this screen's density.
        int size = (int) ExtensionsKt.dpToPx(96f, this);
        for (int i = 0; i < pictures.size(); i++) {
            final int position = i;
            AppCompatImageView image = new AppCompatImageView(this);
            image.setLayoutParams(new FlexboxLayout.LayoutParams(size, size));
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // The slider gets a copy of the whole list and the index of the tapped picture.
            image.setOnClickListener(v -> startActivity(new Intent(this, ImageSliderActivity.class)
                    .putStringArrayListExtra("pictures", new ArrayList<>(pictures))
                    .putExtra("position", position)));
            Glide.with(this).load(pictures.get(i)).into(image);
            container.addView(image);
        }
    }

    private void updateColorButtons(int color) {
        noteColor = color;
        NoteFormatBinding format = getBinding().noteToolbar;
        MaterialButton[] fabs = {format.fab1, format.fab2, format.fab3, format.fab4, format.fab5, format.fab6};
        for (int i = 0; i < fabs.length; i++) {
            // Only the chosen button gets the check icon; resource 0 removes the icon from the
            // others.
            fabs[i].setIconResource(i == color ? R.drawable.ic_check : 0);
        }
        format.colorIndicator.setImageResource(COLOR_ICONS[color]);
        // The card background follows the chosen colour at once, before any save.
        getBinding().noteCardContainer.setBackgroundColor(ContextCompat.getColor(this, NOTE_COLORS[color]));
    }

    private void updateFavoriteButton() {
        getBinding().noteToolbar.toolbarFavorite.setAlpha(getViewModel().isFavorite() ? 1f : 0.4f);
    }

    private void showNoteType() {
        // Checklist mode hides editDescription and the text format row; text mode does the
        // reverse.
        getBinding().noteCard.setVisibility(checklistMode ? View.VISIBLE : View.GONE);
        editDescription.setVisibility(checklistMode ? View.GONE : View.VISIBLE);
        getBinding().noteToolbar.formatLayout.setVisibility(checklistMode ? View.GONE : View.VISIBLE);
    }

    // Each line of the text becomes an unchecked item.
    private void switchToChecklistMode() {
        CheckItemAdapter adapter = getUncheckedAdapter(this);
        // Blank lines are skipped and others are kept untrimmed; for example, "milk\n\n eggs"
        // gives the items "milk" and " eggs".
        for (String line : String.valueOf(editDescription.getText()).split("\n")) {
            if (!line.trim().isEmpty()) {
                adapter.insertItem(new ChecklistItem(line, false, false), -1);
            }
        }
        // The text is cleared because the items now hold it.
        editDescription.setText("");
        checklistMode = true;
        showNoteType();
    }

    // The items' descriptions become the lines of the text.
    private void switchToDescriptionMode() {
        // The separator is "\n" with no prefix or suffix; a limit of -1 means no truncation, so
        // "..." is never added. Items "a" and "b" become "a\nb".
        editDescription.setText(CollectionsKt.joinToString(checklistItems(), "\n", "", "", -1, "...",
                DescriptionMapper.INSTANCE));
        // Both lists are emptied and redrawn, so switching back to a checklist starts only from
        // the text.
        for (CheckItemAdapter adapter : new CheckItemAdapter[]{getUncheckedAdapter(this), getCheckedAdapter(this)}) {
            adapter.getItems().clear();
            adapter.notifyDataSetChanged();
        }
        checklistMode = false;
        showNoteType();
    }

    // Unchecked items first, then checked ones, each list in its shown order.
    private List<ChecklistItem> checklistItems() {
        // A new list, so callers can change it without touching the adapters' lists.
        List<ChecklistItem> items = new ArrayList<>(getUncheckedAdapter(this).getItems());
        items.addAll(getCheckedAdapter(this).getItems());
        return items;
    }

    private List<Object> currentState() {
        // Five values compared element by element in onBackPressed. The text is compared as HTML,
        // so a style change counts even if the letters are the same. The checklist part is empty
        // in text mode.
        return Arrays.asList(String.valueOf(getBinding().editTitle.getText()),
                HtmlCompat.toHtml(editDescription.getText(), HtmlCompat.TO_HTML_PARAGRAPH_LINES_CONSECUTIVE),
                noteColor, getViewModel().isFavorite(), checklistMode ? checklistItems().toString() : "");
    }

    // The view model saves its current note, which is changed here in place.
    private void saveNote() {
        Note current = getViewModel().currentNote();
        current.setTitle(String.valueOf(getBinding().editTitle.getText()));
        // In checklist mode the text fields are cleared; in text mode the checklist is emptied, so
        // the saved note holds only one kind of content.
        current.setDescription(checklistMode ? "" : String.valueOf(editDescription.getText()));
        current.setDescriptionFormatted(checklistMode ? "" : HtmlCompat.toHtml(editDescription.getText(),
                HtmlCompat.TO_HTML_PARAGRAPH_LINES_CONSECUTIVE));
        current.setCheckList(checklistMode ? checklistItems() : new ArrayList<>());
        current.setColor(noteColor);
        current.setLastModified(new Date());
        // The progress bar stays visible until onNoteAction receives the outcome.
        getBinding().progressNote.setVisibility(View.VISIBLE);
        getViewModel().doWhenSaveButtonPressed();
    }

    // A saved note goes back to Home with RESULT_OK; a deleted one just closes the screen.
    private void onNoteAction(NoteAction action) {
        // Hidden for every outcome, including errors.
        getBinding().progressNote.setVisibility(View.GONE);
        if (action instanceof NoteAction.Open) {
            // Local pictures go up to Storage in the background once the note has its id.
            Note saved = getViewModel().currentNote();
            if (saved.getPictures() != null && !saved.getPictures().isEmpty()) {
                // The id is set on the note only when there are pictures, just before the upload
                // work is queued with it.
                saved.setId(((NoteAction.Open) action).getNoteId());
                ImageToCloudStorageWorker.Companion.enqueueUpload(getApplicationContext(), saved);
            }
            setResult(RESULT_OK);
            finish();
        } else if (action instanceof NoteAction.Dismiss) {
            finish();
        } else {
            // Cancel shows note_not_saved; any other action, such as Retry, shows
            // note_not_deleted.
            Toast.makeText(this, action instanceof NoteAction.Cancel ? R.string.note_not_saved
                    : R.string.note_not_deleted, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onBackPressed() {
        // If back comes before the first onStart there is no baseline, and the screen closes
        // without asking.
        if (openedState != null && !openedState.equals(currentState())) {
            UnsavedChangesSheet sheet = new UnsavedChangesSheet();
            // The positive button discards the edits and closes; until then the sheet keeps the
            // screen open.
            sheet.setPositiveClickListener(v -> {
                sheet.dismiss();
                finish();
            });
            sheet.show(getSupportFragmentManager(), "unsavedChanges");
            return;
        }
        super.onBackPressed();
    }

    private NoteChecklistFragment checklistFragment() {
        // noteCard holds the fragment that showFragment put there in onCreate.
        return (NoteChecklistFragment) getSupportFragmentManager().findFragmentById(R.id.noteCard);
    }

    /**
     * Static forwarders to this activity's fragment and private members.
     */
    public static CheckItemAdapter getUncheckedAdapter(CreateNoteActivity activity) {
        return activity.checklistFragment().getUncheckedAdapter();
    }

    public static CheckItemAdapter getCheckedAdapter(CreateNoteActivity activity) {
        return activity.checklistFragment().getCheckedAdapter();
    }

    public static int getNoteColor(CreateNoteActivity activity) {
        return activity.noteColor;
    }

    public static void callUpdateColorButtons(CreateNoteActivity activity, int color) {
        activity.updateColorButtons(color);
    }

    public static void callSwitchToDescriptionMode(CreateNoteActivity activity) {
        activity.switchToDescriptionMode();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        if (menu != null) {
            getMenuInflater().inflate(R.menu.menu_action_note, menu);
            // Only a stored note can be deleted.
            menu.findItem(R.id.deleteNote).setVisible(!note.getId().isEmpty());
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's back arrow takes the same unsaved-changes check as the system back.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        } else if (item.getItemId() == R.id.saveNote) {
            saveNote();
        } else if (item.getItemId() == R.id.deleteNote) {
            // The delete outcome arrives through the actions LiveData, which hides this progress
            // bar again.
            getBinding().progressNote.setVisibility(View.VISIBLE);
            getViewModel().doWhenDeleteButtonPressed();
        }
        // Returns true for every item, including ones this screen does not handle.
        return true;
    }

    public static final class Companion {
        private Companion() {}
    }

    // Function reference to CreateNoteBinding.inflate, handed to the base activity.
    static final class InflateBinding extends FunctionReferenceImpl
            implements Function1 {
        public static final InflateBinding INSTANCE = new InflateBinding();

        InflateBinding() {
            // The name and signature must match CreateNoteBinding.inflate, or Kotlin
            // reflection on this reference reports the wrong method.
            super(1, CreateNoteBinding.class, "inflate",
                    "inflate(Landroid/view/LayoutInflater;)Lcom/velnemex/notas/binding/CreateNoteBinding;", 0);
        }

        @Override
        public final CreateNoteBinding invoke(Object inflater) {
            // The base activity passes a LayoutInflater, the only argument this reference takes.
            return CreateNoteBinding.inflate((LayoutInflater) inflater);
        }
    }

    // Resolves AnalyticsLogger from Koin when the lazy field is first read.
    public static final class InjectAnalyticsLogger extends Lambda implements Function0 {
        /**
         * The activity whose Koin instance is looked up when invoke runs.
         */
        final ComponentCallbacks callbacks;
        /**
         * Null in every holder this class creates, so Koin returns its default definition.
         */
        final Qualifier qualifier;
        final Function0 parameters;

        public InjectAnalyticsLogger(ComponentCallbacks callbacks, Qualifier qualifier,
                Function0 parameters) {
            super(0);
            this.callbacks = callbacks;
            this.qualifier = qualifier;
            this.parameters = parameters;
        }

        @Override
        public final Object invoke() {
            // Runs once, under the synchronized lazy, the first time the analyticsLogger field is
            // read; the result is cached afterwards.
            return ComponentCallbackExtKt.getKoin(callbacks)
                    .get(Reflection.getOrCreateKotlinClass(AnalyticsLogger.class), qualifier, parameters);
        }
    }

    // Resolves the notes repository from Koin when the lazy field is first read.
    public static final class InjectNotesRepository extends Lambda implements Function0 {
        final ComponentCallbacks callbacks;
        final Qualifier qualifier;
        final Function0 parameters;

        public InjectNotesRepository(ComponentCallbacks callbacks, Qualifier qualifier,
                Function0 parameters) {
            super(0);
            this.callbacks = callbacks;
            this.qualifier = qualifier;
            this.parameters = parameters;
        }

        @Override
        public final Object invoke() {
            // Runs once, on first read of notesRepository; the result is cached by the lazy.
            return ComponentCallbackExtKt.getKoin(callbacks)
                    .get(Reflection.getOrCreateKotlinClass(FirestoreNoteSource.class), qualifier, parameters);
        }
    }

    // Resolves RemoteConfigLimits from Koin when the lazy field is first read.
    public static final class InjectRemoteConfigLimits extends Lambda implements Function0 {
        final ComponentCallbacks callbacks;
        final Qualifier qualifier;
        final Function0 parameters;

        public InjectRemoteConfigLimits(ComponentCallbacks callbacks, Qualifier qualifier,
                Function0 parameters) {
            super(0);
            this.callbacks = callbacks;
            this.qualifier = qualifier;
            this.parameters = parameters;
        }

        @Override
        public final Object invoke() {
            // Runs once, on first read of stringUtils; canAddPicture is the reader in this class.
            return ComponentCallbackExtKt.getKoin(callbacks)
                    .get(Reflection.getOrCreateKotlinClass(RemoteConfigLimits.class), qualifier, parameters);
        }
    }

    // Resolves NoteCountStore from Koin when the lazy field is first read.
    public static final class InjectNoteCountStore extends Lambda implements Function0 {
        final ComponentCallbacks callbacks;
        final Qualifier qualifier;
        final Function0 parameters;

        public InjectNoteCountStore(ComponentCallbacks callbacks, Qualifier qualifier,
                Function0 parameters) {
            super(0);
            this.callbacks = callbacks;
            this.qualifier = qualifier;
            this.parameters = parameters;
        }

        @Override
        public final Object invoke() {
            // Resolved once, on first read of the noteCountStore field, and cached by the
            // synchronized lazy.
            return ComponentCallbackExtKt.getKoin(callbacks)
                    .get(Reflection.getOrCreateKotlinClass(NoteCountStore.class), qualifier, parameters);
        }
    }
}
