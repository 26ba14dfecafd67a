package com.velnemex.notas.ui.note.create;

import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.content.ContextCompat;
import androidx.core.text.HtmlCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.ads.core.utils.BillingUtils;

import com.google.android.material.button.MaterialButton;
import com.velnemex.notas.ExtensionsKt;
import com.velnemex.notas.R;
import com.velnemex.notas.binding.CreateNoteBinding;
import com.velnemex.notas.binding.NoteFormatBinding;
import com.velnemex.notas.checklist.ChecklistItem;
import com.velnemex.notas.note.Note;
import com.velnemex.notas.ui.common.ViewBindingActivity;
import com.velnemex.notas.ui.note.CreateNoteViewModel;
import com.velnemex.notas.ui.note.NoteAction;
import com.velnemex.notas.utils.TextStylesKt;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;
import kotlin.collections.CollectionsKt;
import kotlin.text.StringsKt;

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
    private static final int[] COLOR_ICONS = {R.drawable.icon_default, R.drawable.icon_round_color1,
            R.drawable.icon_round_color2, R.drawable.icon_round_color3, R.drawable.icon_round_color4,
            R.drawable.icon_round_color5};
    private final Lazy appUtils;
    private final Lazy notesRepository;
    private final Lazy stringUtils;
    private final Lazy fileUtils;
    private final Lazy viewModel;
    private Note note;
    private int noteColor;
    private boolean checklistMode;
    private AppCompatEditText editDescription;
    // What the note looked like when the screen opened, to tell unsaved changes on back.
    private List<Object> openedState;

    /**
     * Dependencies are resolved lazily through Koin on first use, with synchronized
     * initialisation.
     */
    public CreateNoteActivity() {
        super(CreateNoteActivity$InflateBinding.INSTANCE);
        LazyThreadSafetyMode mode = LazyThreadSafetyMode.SYNCHRONIZED;
        appUtils = LazyKt.lazy(mode, new CreateNoteActivity$InjectAnalyticsLogger(this, null, null));
        notesRepository = LazyKt.lazy(mode, new CreateNoteActivity$InjectNotesRepository(this, null, null));
        stringUtils = LazyKt.lazy(mode, new CreateNoteActivity$InjectRemoteConfigLimits(this, null, null));
        fileUtils = LazyKt.lazy(mode, new CreateNoteActivity$InjectNoteCountStore(this, null, null));
        // The view model's saved state starts from the intent's extras, so it reads the note
        // under "note" and the screen state under "state".
        viewModel = LazyKt.lazy(mode, new InjectViewModelProvider(this, null, () -> {
            Bundle extras = getIntent().getExtras();
            return extras != null ? extras : new Bundle();
        }, null));
        // Starts from a blank note so the fragment always gets a non-null note when the intent
        // carries none.
        note = new Note();
    }

    private CreateNoteViewModel getViewModel() {
        return (CreateNoteViewModel) viewModel.getValue();
    }

    /**
     * Replaces the fragment in noteCard; any failure is swallowed so the screen stays up without
     * the fragment.
     */
    private void showFragment(Fragment fragment) {
        try {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            // The custom enter and exit animations are applied only on Lollipop and later.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                transaction.setCustomAnimations(
                        R.anim.nav_default_enter_anim, R.anim.nav_default_exit_anim);
            }
            transaction.replace(R.id.noteCard, fragment);
            transaction.commit();
            FragmentManager fragmentManager = getSupportFragmentManager();
            // The back stack is popped only when the state is not yet saved, avoiding a state-loss
            // exception.
            if (!fragmentManager.isStateSaved()) {
                getSupportFragmentManager().popBackStack(null, 1);
            }
        } catch (Throwable ignore) {
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The keyboard is hidden before the window is set up, so it does not pop open on entry.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        super.onCreate(savedInstanceState);
        setSupportActionBar(getBinding().toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowTitleEnabled(false);
            actionBar.setHomeAsUpIndicator(ExtensionsKt.createVectorDrawable(this, R.drawable.ic_arrow_back_alt));
        }

        // A note passed under the "note" key replaces the blank default, which switches the screen
        // to editing.
        Serializable serializableExtra = getIntent().getSerializableExtra("note");
        if (serializableExtra != null) {
            note = (Note) serializableExtra;
        }
        showFragment(NoteChecklistFragment.Companion.newInstance(note));

        editDescription = findViewById(R.id.editDescription);
        getBinding().editTitle.setText(note.getTitle());
        // fromHtml ends a paragraph with line breaks, which are not part of the text.
        editDescription.setText(StringsKt.trimEnd(note.toSpanned()));
        checklistMode = note.findType() == Note.TYPE_CHECK_LIST;
        showNoteType();
        updateColorButtons(getIntent().getIntExtra("colorSelected", note.getColor()));
        updateFavoriteButton();
        setupFormatToolbar();
        getViewModel().getActions().observe(this, this::onNoteAction);
        BillingUtils.create(this).attach(getBinding().bannerAd, this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The checklist fragment has built its lists by now.
        if (openedState == null) {
            openedState = currentState();
        }
    }

    private void setupFormatToolbar() {
        NoteFormatBinding format = getBinding().noteToolbar;
        format.toolbarBold.setOnClickListener(v -> TextStylesKt.applyBold(editDescription,
                editDescription.getSelectionStart(), editDescription.getSelectionEnd()));
        format.toolbarItalic.setOnClickListener(v -> TextStylesKt.applyItalic(editDescription,
                editDescription.getSelectionStart(), editDescription.getSelectionEnd()));
        format.toolbarUnderline.setOnClickListener(v -> {
            if (TextStylesKt.isUnderlineApplied(editDescription)) {
                TextStylesKt.removeUnderline(editDescription, editDescription.getSelectionStart(),
                        editDescription.getSelectionEnd());
            } else {
                TextStylesKt.applyUnderline(editDescription, editDescription.getSelectionStart(),
                        editDescription.getSelectionEnd());
            }
        });
        format.toolbarColorIconLayout.setOnClickListener(v -> format.colorSelector.setVisibility(
                format.colorSelector.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE));
        MaterialButton[] fabs = {format.fab1, format.fab2, format.fab3, format.fab4, format.fab5, format.fab6};
        for (int i = 0; i < fabs.length; i++) {
            final int color = i;
            fabs[i].setOnClickListener(v -> updateColorButtons(color));
        }
        format.toolbarFavorite.setOnClickListener(v -> {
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
    }

    private void updateColorButtons(int color) {
        noteColor = color;
        NoteFormatBinding format = getBinding().noteToolbar;
        MaterialButton[] fabs = {format.fab1, format.fab2, format.fab3, format.fab4, format.fab5, format.fab6};
        for (int i = 0; i < fabs.length; i++) {
            fabs[i].setIconResource(i == color ? R.drawable.ic_check : 0);
        }
        format.colorIndicator.setImageResource(COLOR_ICONS[color]);
        getBinding().noteCardContainer.setBackgroundColor(ContextCompat.getColor(this, NOTE_COLORS[color]));
    }

    private void updateFavoriteButton() {
        getBinding().noteToolbar.toolbarFavorite.setAlpha(getViewModel().isFavorite() ? 1f : 0.4f);
    }

    private void showNoteType() {
        getBinding().noteCard.setVisibility(checklistMode ? View.VISIBLE : View.GONE);
        editDescription.setVisibility(checklistMode ? View.GONE : View.VISIBLE);
        getBinding().noteToolbar.formatLayout.setVisibility(checklistMode ? View.GONE : View.VISIBLE);
    }

    // Each line of the text becomes an unchecked item.
    private void switchToChecklistMode() {
        CheckItemAdapter adapter = getUncheckedAdapter(this);
        for (String line : String.valueOf(editDescription.getText()).split("\n")) {
            if (!line.trim().isEmpty()) {
                adapter.insertItem(new ChecklistItem(line, false, false), -1);
            }
        }
        editDescription.setText("");
        checklistMode = true;
        showNoteType();
    }

    // The items' descriptions become the lines of the text.
    private void switchToDescriptionMode() {
        editDescription.setText(CollectionsKt.joinToString(checklistItems(), "\n", "", "", -1, "...",
                DescriptionMapper.INSTANCE));
        for (CheckItemAdapter adapter : new CheckItemAdapter[]{getUncheckedAdapter(this), getCheckedAdapter(this)}) {
            adapter.getItems().clear();
            adapter.notifyDataSetChanged();
        }
        checklistMode = false;
        showNoteType();
    }

    // Unchecked items first, then checked ones, each list in its shown order.
    private List<ChecklistItem> checklistItems() {
        List<ChecklistItem> items = new ArrayList<>(getUncheckedAdapter(this).getItems());
        items.addAll(getCheckedAdapter(this).getItems());
        return items;
    }

    private List<Object> currentState() {
        return Arrays.asList(String.valueOf(getBinding().editTitle.getText()),
                HtmlCompat.toHtml(editDescription.getText(), HtmlCompat.TO_HTML_PARAGRAPH_LINES_CONSECUTIVE),
                noteColor, getViewModel().isFavorite(), checklistMode ? checklistItems().toString() : "");
    }

    // The view model saves its current note, which is changed here in place.
    private void saveNote() {
        Note current = getViewModel().currentNote();
        current.setTitle(String.valueOf(getBinding().editTitle.getText()));
        current.setDescription(checklistMode ? "" : String.valueOf(editDescription.getText()));
        current.setDescriptionFormatted(checklistMode ? "" : HtmlCompat.toHtml(editDescription.getText(),
                HtmlCompat.TO_HTML_PARAGRAPH_LINES_CONSECUTIVE));
        current.setCheckList(checklistMode ? checklistItems() : new ArrayList<>());
        current.setColor(noteColor);
        current.setLastModified(new Date());
        getBinding().progressNote.setVisibility(View.VISIBLE);
        getViewModel().doWhenSaveButtonPressed();
    }

    // A saved note goes back to Home with RESULT_OK; a deleted one just closes the screen.
    private void onNoteAction(NoteAction action) {
        getBinding().progressNote.setVisibility(View.GONE);
        if (action instanceof NoteAction.Open) {
            setResult(RESULT_OK);
            finish();
        } else if (action instanceof NoteAction.Dismiss) {
            finish();
        } else {
            Toast.makeText(this, action instanceof NoteAction.Cancel ? R.string.note_not_saved
                    : R.string.note_not_deleted, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onBackPressed() {
        if (openedState != null && !openedState.equals(currentState())) {
            UnsavedChangesSheet sheet = new UnsavedChangesSheet();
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
        return (NoteChecklistFragment) getSupportFragmentManager().findFragmentById(R.id.noteCard);
    }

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
        // The toolbar's home arrow behaves like the system back button.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        } else if (item.getItemId() == R.id.saveNote) {
            saveNote();
        } else if (item.getItemId() == R.id.deleteNote) {
            getBinding().progressNote.setVisibility(View.VISIBLE);
            getViewModel().doWhenDeleteButtonPressed();
        }
        // Always reports the item as handled, even for ids other than home.
        return true;
    }

    public static final class Companion {
        private Companion() {}
    }
}
