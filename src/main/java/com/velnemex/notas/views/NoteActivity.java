/*
 * Runs the screen that creates a new note or shows and edits an existing one, with a six-swatch
 * background palette and an optional attached image from the camera or the gallery. onCreate reads
 * the note and a color index from the intent extras. A positive noteId opens a read-only view,
 * where tapping either text field or the floating button swaps the menu and calls enterEditMode;
 * noteId 0 enters edit mode at once. selectedColor and imageUri are shared by the swatch
 * listeners, bindNote, the image flows and saveNote, which reads them on a background thread to
 * insert or update the note and then finishes the activity. Camera and gallery requests first pass
 * a storage-permission check, and their results come back through onActivityResult, which hands
 * imageUri to loadPreviewImage.
 */
package com.velnemex.notas.views;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextWatcher;
import android.text.method.ArrowKeyMovementMethod;
import android.text.util.Linkify;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.velnemex.notas.R;
import com.velnemex.notas.model.Note;
import com.velnemex.notas.utils.BitmapUtils;
import com.velnemex.notas.utils.UriPathResolver;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class NoteActivity extends BaseActivity {

  /**
   * IMAGE_CAPTURE and IMAGE_SELECT tell the two kinds of result apart in onActivityResult; the two
   * permission codes decide whether a grant goes on to the camera or to the picker.
   */
  private static final int IMAGE_CAPTURE = 100;
  private static final int IMAGE_SELECT = 101;
  private static final int MY_PERMISSIONS_REQUEST = 11;
  private static final int CAMERA_PERMISSIONS_REQUEST = 12;
  /**
   * The only type createImageFile builds a file for; any other value makes it return null.
   */
  private static final int MEDIA_TYPE_IMAGE = 1;
  /**
   * File URI of the attached image, or null when there is none. launchCamera sets it before the
   * capture starts, and bindNote and copyImageFromPath also set it. A cancelled capture, a failed
   * preview or the cancel icon clears it, and saveNote stores its path.
   */
  private Uri imageUri;

  private Note currentNote;
  /**
   * Stays 0 for a new note, because it is only assigned when the extras hold a non-null note. A
   * positive value means editing, and it selects update over insert and menu_edit over menu_note.
   */
  private int noteId;
  /**
   * Index 0 to 5 into the palette, turned into a color resource by getColorResource.
   */
  private int selectedColor;
  /**
   * Kept so the floating button's handler can clear and refill the menu; that handler relies on
   * onCreateOptionsMenu having run first.
   */
  private Menu optionsMenu;

  /**
   * Package-private so NoteActivity_ViewBinding, in the same package, can assign them; they stay
   * null until ButterKnife.bind runs.
   */
  @BindView(R.id.editTitle) EditText editTitle;
  @BindView(R.id.editDescription) EditText editDescription;
  @BindView(R.id.color0) ImageView color0;
  @BindView(R.id.color1) ImageView color1;
  @BindView(R.id.color2) ImageView color2;
  @BindView(R.id.color3) ImageView color3;
  @BindView(R.id.color4) ImageView color4;
  @BindView(R.id.color5) ImageView color5;
  @BindView(R.id.backNote) LinearLayout backNote;
  @BindView(R.id.scrollView) ScrollView scrollView;
  @BindView(R.id.layoutPalleta) LinearLayout layoutPalleta;
  @BindView(R.id.fab) FloatingActionButton mFloatingActionButton;
  @BindView(R.id.imagePreview) ImageView previewImage;
  @BindView(R.id.imageView2) ImageView imageCancelImg;
  @BindView(R.id.layoutImagem) RelativeLayout layoutImagem;
  @BindView(R.id.layoutMenu) LinearLayout layoutMenu;

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_note);

    setupToolbar();
    // Binding must happen before selectDefaultColor and the listener setup below, which use these
    // fields.
    ButterKnife.bind(this);
    getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    toolbar.setNavigationIcon(R.drawable.ic_check_white_24dp);

    // White and index 0 are applied first. The extras may then overwrite selectedColor without
    // repainting; enterEditMode repaints any index above 0, and bindNote repaints an existing
    // note.
    selectDefaultColor();
    setupColorListeners();

    //Bundle extras
    Bundle extras = getIntent().getExtras();
    if (extras != null) {
      currentNote = (Note) extras.get("note");
      // getInt gives 0 when the key is absent, which keeps the default white.
      selectedColor = extras.getInt("colorSelected");
      if (currentNote != null) {
        noteId = currentNote.getId();
      }
    }

    // In view mode the fields are not focusable by touch, so a tap reaches their click listeners,
    // which forward it to the visible floating button.
    if (noteId > 0) {//bind note if editing
      getSupportActionBar().setTitle(R.string.edit_note);
      bindNote(currentNote);
      layoutPalleta.setVisibility(View.GONE);
      mFloatingActionButton.setVisibility(View.VISIBLE);
      editTitle.setFocusableInTouchMode(false);
      editDescription.setFocusableInTouchMode(false);

      editTitle.setOnClickListener(new View.OnClickListener() {
        @Override public void onClick(View v) {
          if (mFloatingActionButton.getVisibility() == View.VISIBLE) {
            mFloatingActionButton.performClick();
          }
        }
      });
      editDescription.setOnClickListener(new View.OnClickListener() {
        @Override public void onClick(View v) {
          if (mFloatingActionButton.getVisibility() == View.VISIBLE) {
            mFloatingActionButton.performClick();
          }
        }
      });
      // Replaces the menu_edit items with menu_note and switches the screen into edit mode;
      // enterEditMode hides this button, so the field listeners stop forwarding taps.
      mFloatingActionButton.setOnClickListener(new View.OnClickListener() {
        @Override public void onClick(View v) {
          optionsMenu.clear();
          getMenuInflater().inflate(R.menu.menu_note, optionsMenu);
          enterEditMode();
        }
      });
    }

    if (noteId == 0) {
      enterEditMode();
    }

    // For a new note this runs after enterEditMode, so it replaces the arrow-key movement set
    // there with CursorAtEndMovement and makes links clickable again.
    setupLinkify();
  }

  /**
   * Makes every kind of link in both fields clickable and black. The watchers re-run Linkify after
   * every edit, so text typed later also turns into link spans.
   */
  private void setupLinkify() {
    editTitle.setLinksClickable(true);
    editTitle.setAutoLinkMask(Linkify.ALL);
    editTitle.setMovementMethod(new CursorAtEndMovement());
    Linkify.addLinks(editTitle, Linkify.ALL);
    editDescription.setLinksClickable(true);
    editDescription.setAutoLinkMask(Linkify.ALL);
    editDescription.setMovementMethod(new CursorAtEndMovement());
    Linkify.addLinks(editDescription, Linkify.ALL);
    editDescription.setLinkTextColor(Color.BLACK);
    editTitle.setLinkTextColor(Color.BLACK);
    editTitle.addTextChangedListener(new TextWatcher() {
      @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {

      }

      @Override public void onTextChanged(CharSequence s, int start, int before, int count) {

      }

      @Override public void afterTextChanged(Editable editable) {
        Linkify.addLinks(editable, Linkify.ALL);
      }
    });
    editDescription.addTextChangedListener(new TextWatcher() {
      @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {

      }

      @Override public void onTextChanged(CharSequence s, int start, int before, int count) {

      }

      @Override public void afterTextChanged(Editable editable) {
        Linkify.addLinks(editable, Linkify.ALL);
      }
    });
  }

  /**
   * Each swatch clears all check marks, marks itself, paints both backNote and scrollView, and
   * records its index. The indices match the cases in getColorResource.
   */
  private void setupColorListeners() {
    color0.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View view) {
        clearColorChecks();
        color0.setImageResource(R.drawable.ic_check_white_24dp);
        backNote.setBackgroundResource(R.color.branco);
        scrollView.setBackgroundResource(R.color.branco);
        selectedColor = 0;
      }
    });
    color1.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View view) {
        clearColorChecks();
        color1.setImageResource(R.drawable.ic_check_white_24dp);
        backNote.setBackgroundResource(R.color.color1);
        scrollView.setBackgroundResource(R.color.color1);
        selectedColor = 1;
      }
    });
    color2.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View view) {
        clearColorChecks();
        color2.setImageResource(R.drawable.ic_check_white_24dp);
        backNote.setBackgroundResource(R.color.color2);
        scrollView.setBackgroundResource(R.color.color2);
        selectedColor = 2;
      }
    });
    color3.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View view) {
        clearColorChecks();
        color3.setImageResource(R.drawable.ic_check_white_24dp);
        backNote.setBackgroundResource(R.color.color3);
        scrollView.setBackgroundResource(R.color.color3);
        selectedColor = 3;
      }
    });
    color4.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View view) {
        clearColorChecks();
        color4.setImageResource(R.drawable.ic_check_white_24dp);
        backNote.setBackgroundResource(R.color.color4);
        scrollView.setBackgroundResource(R.color.color4);
        selectedColor = 4;
      }
    });
    color5.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View view) {
        clearColorChecks();
        color5.setImageResource(R.drawable.ic_check_white_24dp);
        backNote.setBackgroundResource(R.color.color5);
        scrollView.setBackgroundResource(R.color.color5);
        selectedColor = 5;
      }
    });

    // Opens the attached image in any app that handles ACTION_VIEW for images.
    previewImage.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View view) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.setDataAndType(imageUri, "image/*");
        startActivity(intent);
      }
    });

    // Hides the preview and drops the image, so the next save stores a null image path.
    imageCancelImg.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View view) {
        layoutImagem.setVisibility(View.GONE);
        imageUri = null;
      }
    });
  }

  /**
   * Any index outside 0 to 5 falls through the switch and returns 0.
   */
  public int getColorResource(int index) {
    int colorResource = 0;
    switch (index) {
      case 0:
        colorResource = R.color.branco;
        break;
      case 1:
        colorResource = R.color.color1;
        break;
      case 2:
        colorResource = R.color.color2;
        break;
      case 3:
        colorResource = R.color.color3;
        break;
      case 4:
        colorResource = R.color.color4;
        break;
      case 5:
        colorResource = R.color.color5;
        break;
    }
    return colorResource;
  }

  /**
   * Only this path tints the check on color0 gray; the swatch listeners set the check image
   * without touching the filter.
   */
  public void selectDefaultColor() {
    color0.setImageResource(R.drawable.ic_check_white_24dp);
    color0.setColorFilter(Color.GRAY);
    selectedColor = 0;
    backNote.setBackgroundResource(R.color.branco);
    scrollView.setBackgroundResource(R.color.branco);
  }

  public void clearColorChecks() {
    // Resource id 0 removes the check image from the swatch.
    color0.setImageResource(0);
    color1.setImageResource(0);
    color2.setImageResource(0);
    color3.setImageResource(0);
    color4.setImageResource(0);
    color5.setImageResource(0);
  }

  /**
   * The imageUri == null test keeps an image that is already set. A stored image is previewed with
   * its cancel icon hidden until enterEditMode shows it.
   */
  private void bindNote(Note note) {
    editTitle.setText(note.getTitle());
    editDescription.setText(note.getDescription());
    backNote.setBackgroundResource(getColorResource(note.getColor()));
    scrollView.setBackgroundResource(getColorResource(note.getColor()));
    selectedColor = note.getColor();
    if (imageUri == null && note.getImagePath() != null) {
      imageUri = Uri.fromFile(new File(note.getImagePath()));
      imageCancelImg.setVisibility(View.GONE);
      loadPreviewImage();
    }
  }

  /**
   * onPreExecute runs on the UI thread, so it reads the views there; doInBackground works only on
   * those copied strings and on fields. With no content nothing is written, but onPostExecute
   * still finishes the activity.
   */
  public void saveNote() {
    new AsyncTask<Void, Void, Void>() {

      boolean hasContent;
      Note noteToSave;
      String titleText;
      String descriptionText;

      @Override protected void onPreExecute() {
        super.onPreExecute();
        hasContent = hasContent();
        titleText = editTitle.getText().toString();
        descriptionText = editDescription.getText().toString();
      }

      @Override protected Void doInBackground(Void... voids) {
        if (hasContent) {
          noteToSave = new Note();
          // An empty title or description is left unset on the Note instead of being stored as an
          // empty string.
          if (!titleText.equals("")) {
            noteToSave.setTitle(titleText);
          }
          if (!descriptionText.equals("")) {
            noteToSave.setDescription(descriptionText);
          }
          noteToSave.setFolder(Note.DEFAULT_FOLDER);
          noteToSave.setDate(new Date());
          noteToSave.setColor(selectedColor);
          if (imageUri != null) {
            noteToSave.setImagePath(imageUri.getPath());
          } else {
            noteToSave.setImagePath(null);
          }
          // A new note is inserted, then read back through getLastNote so
          // MainActivity.selectedNote holds the stored copy. An existing note is updated under its
          // old id.
          if (noteId == 0) {
            noteStore.insert(noteToSave);
          } else {
            noteToSave.setId(noteId);
            noteStore.update(noteToSave);
          }
          if (noteToSave.getDate() != null) {
            MainActivity.pendingNoteOpen = true;
            if (noteId == 0) {
              MainActivity.selectedNote = noteStore.getLastNote();
            } else {
              MainActivity.selectedNote = noteToSave;
            }
          }
        }
        return null;
      }

      @Override protected void onPostExecute(Void aVoid) {
        super.onPostExecute(aVoid);
        finish();
      }
    }.execute();
  }

  /**
   * The title is trimmed before the check but the description is not. A title of "   " with an
   * empty description and no image gives false, while a description of " " gives true.
   */
  public boolean hasContent() {
    return !editTitle.getText().toString().trim().equals("") || !editDescription.getText()
        .toString()
        .toString()
        .equals("") || imageUri != null;
  }

  /**
   * The menu depends on whether the note is new, and the reference is kept for the floating
   * button's swap.
   */
  @Override public boolean onCreateOptionsMenu(Menu menu) {
    this.optionsMenu = menu;
    if (noteId == 0) {
      getMenuInflater().inflate(R.menu.menu_note, menu);
    } else {
      getMenuInflater().inflate(R.menu.menu_edit, menu);
    }
    return true;
  }

  @Override public boolean onKeyDown(int keyCode, KeyEvent event) {
    // A visible palette marks edit mode, so Back saves only there; super still handles the key
    // afterwards.
    if ((keyCode == KeyEvent.KEYCODE_BACK) && layoutPalleta.getVisibility() == View.VISIBLE) {
      saveNote();
    }
    return super.onKeyDown(keyCode, event);
  }

  @Override public boolean onOptionsItemSelected(MenuItem item) {
    int id = item.getItemId();
    // The home button shows the check icon set in onCreate, and it saves.
    if (id == android.R.id.home) {
      saveNote();
      return true;
    } else if (id == R.id.camera) {
      // Only WRITE_EXTERNAL_STORAGE is checked, but both read and write are requested together.
      if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
          != PackageManager.PERMISSION_GRANTED) {
        ActivityCompat.requestPermissions(this, new String[] {
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE
        }, CAMERA_PERMISSIONS_REQUEST);
      } else {
        launchCamera();
      }
      return true;
    } else if (id == R.id.image) {
      if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
          != PackageManager.PERMISSION_GRANTED) {
        ActivityCompat.requestPermissions(this, new String[] {
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE
        }, MY_PERMISSIONS_REQUEST);
      } else {
        pickImage();
      }
      return true;
    } else if (id == R.id.share) {
      // Share and delete act on the note passed in the intent, not on the text currently on
      // screen.
      shareNote(currentNote);
      return true;
    } else if (id == R.id.delete) {
      deleteNote(currentNote, true, this);
      return true;
    }

    return super.onOptionsItemSelected(item);
  }

  @Override public void onRequestPermissionsResult(int requestCode, String[] permissions,
      int[] grantResults) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    if (requestCode == MY_PERMISSIONS_REQUEST || requestCode == CAMERA_PERMISSIONS_REQUEST) {
      // Only the first result is checked. A grant continues to the camera or the gallery picker,
      // whichever menu item asked for permission.
      if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
        if (requestCode == CAMERA_PERMISSIONS_REQUEST) {
          launchCamera();
        } else {
          pickImage();
        }
      } else {
        // On denial the dialog offers the app's system settings page or a Cancel that does
        // nothing.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(R.string.error_permission_photo)
            .setPositiveButton(R.string.settings, new DialogInterface.OnClickListener() {
              @Override public void onClick(DialogInterface dialogInterface, int i) {
                openAppSettings(MY_PERMISSIONS_REQUEST);
              }
            })
            .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
              public void onClick(DialogInterface dialog, int id) {
              }
            });
        builder.create().show();
      }
    }
  }

  /**
   * Opens the system details page for this package so the user can grant the permission there.
   */
  public void openAppSettings(int requestCode) {
    Intent i = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
        Uri.parse("package:" + getPackageName()));
    i.addCategory(Intent.CATEGORY_DEFAULT);
    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    startActivityForResult(i, requestCode);
  }

  /**
   * Used for new notes and for the switch out of view mode. It shows the palette and cancel icon,
   * makes the fields editable with arrow-key movement instead of link clicks, and puts the cursor
   * at the end of the description.
   */
  public void enterEditMode() {
    layoutPalleta.setVisibility(View.VISIBLE);
    imageCancelImg.setVisibility(View.VISIBLE);
    mFloatingActionButton.setVisibility(View.GONE);
    editTitle.setFocusableInTouchMode(true);
    editDescription.setFocusableInTouchMode(true);
    editTitle.setLinksClickable(false);
    editDescription.setLinksClickable(false);
    editTitle.setMovementMethod(ArrowKeyMovementMethod.getInstance());
    editDescription.setMovementMethod(ArrowKeyMovementMethod.getInstance());

    // Index 0 is skipped because white is already applied by selectDefaultColor or bindNote.
    if (selectedColor > 0) {
      backNote.setBackgroundResource(getColorResource(selectedColor));
      scrollView.setBackgroundResource(getColorResource(selectedColor));
    }
    // The 200 ms delay lets the requestFocus call below take effect before showSoftInput runs on
    // that view.
    editDescription.postDelayed(new Runnable() {
      @Override public void run() {
        InputMethodManager keyboard =
            (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        keyboard.showSoftInput(editDescription, 0);
      }
    }, 200);

    if (editDescription.getText() != null) {
      editDescription.setSelection(editDescription.getText().toString().length());
    }

    editDescription.requestFocus();
  }

  /**
   * Movement method that puts the cursor at the end when text is set and when the view takes
   * focus.
   */
  public class CursorAtEndMovement extends ArrowKeyMovementMethod {
    @Override
    public boolean canSelectArbitrarily() {
      return true;
    }

    @Override
    public void initialize(TextView widget, Spannable text) {
      Selection.setSelection(text, text.length());
    }

    @Override
    public void onTakeFocus(TextView widget, Spannable text, int direction) {
      // Focus arriving forward or down leaves the selection alone once a layout exists, while
      // focus from any other direction moves the cursor to the end.
      if ((direction & (View.FOCUS_FORWARD | View.FOCUS_DOWN)) != 0) {
        if (widget.getLayout() == null) {
          // This shouldn't be null, but do something sensible if it is.
          Selection.setSelection(text, text.length());
        }
      } else {
        Selection.setSelection(text, text.length());
      }
    }
  }

  /**
   * imageUri is set before the camera starts, so the camera writes its output to that file and
   * onActivityResult previews the same path.
   */
  public void launchCamera() {
    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
    imageUri = createImageUri(MEDIA_TYPE_IMAGE);
    intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
    startActivityForResult(intent, IMAGE_CAPTURE);
  }

  /**
   * ACTION_GET_CONTENT, wrapped in a chooser, returns the picked image's URI to onActivityResult
   * under IMAGE_SELECT.
   */
  public void pickImage() {
    Intent intent = new Intent();
    // Show only images, no videos or anything else
    intent.setType("image/*");
    intent.setAction(Intent.ACTION_GET_CONTENT);
    // Always show the chooser (if there are multiple options available)
    startActivityForResult(Intent.createChooser(intent, "Select Picture"), IMAGE_SELECT);
  }

  public Uri createImageUri(int type) {
    return Uri.fromFile(createImageFile(type));
  }

  /**
   * Builds a file name inside a subfolder of the public Pictures directory. The timestamp only
   * goes down to seconds, so two files made in the same second get the same name.
   */
  private static File createImageFile(int type) {
    File mediaFile;
    File mediaStorageDir =
        new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
            "MobNote");
    // mkdirs runs only when the folder is missing; if it cannot be created, null is returned.
    if (mediaStorageDir.exists() || mediaStorageDir.mkdirs()) {
      String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(
          new Date());
      if (type == MEDIA_TYPE_IMAGE) {
        mediaFile = new File(
            mediaStorageDir.getPath() + File.separator + "IMG_" + timeStamp + ".jpg");
      } else {
        return null;
      }

      return mediaFile;
    }
    return null;
  }

  /**
   * A camera result is always handled, so a cancelled capture drops its unwritten file; the rest,
   * including the call to super, runs only on RESULT_OK.
   */
  @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    if (resultCode == RESULT_OK || requestCode == IMAGE_CAPTURE) {
      if (requestCode == IMAGE_CAPTURE) {
        if (resultCode == RESULT_OK) {
          loadPreviewImage();
        } else if (resultCode == RESULT_CANCELED) {
          imageUri = null;
          Toast.makeText(getApplicationContext(), "Error camera", Toast.LENGTH_SHORT).show();
        } else {
          imageUri = null;
          Toast.makeText(getApplicationContext(), "Sorry! Failed to capture image",
              Toast.LENGTH_SHORT).show();
        }
      }

      // The picked content URI is resolved to a file path and copied into the app's own folder.
      // Any exception from resolving, copying or previewing is caught, leaving the earlier image
      // in place.
      if (requestCode == IMAGE_SELECT && resultCode == RESULT_OK && null != data) {
        Uri selectedImage = data.getData();
        try {
          copyImageFromPath(UriPathResolver.getPathFromUri(this, selectedImage));
          loadPreviewImage();
        } catch (Exception e) {
        }
      }
      super.onActivityResult(requestCode, resultCode, data);
    }
  }

  private void loadPreviewImage() {
    try {
      layoutImagem.setVisibility(View.VISIBLE);
      Bitmap bitmap = BitmapUtils.scaleBitmap(imageUri.getPath(), 400, 400);
      Bitmap cropped;
      // Landscape: a 400x300 bitmap gives a 133-pixel strip starting at y = min(66, 167) = 66, so
      // it covers rows 66 to 198.
      if (bitmap.getWidth() > bitmap.getHeight()) {
        // The strip is at most the image's height and ends inside it, however wide the image.
        int stripHeight = Math.min(bitmap.getWidth() / 3, bitmap.getHeight());
        cropped = Bitmap.createBitmap(bitmap, 0, Math.min(stripHeight / 2, bitmap.getHeight() - stripHeight),
            bitmap.getWidth(), stripHeight, null, false);
      } else {
        // Portrait: a 300x400 bitmap gives a 100-pixel strip starting at y = 200, so it covers
        // rows 200 to 299.
        int stripHeight = bitmap.getWidth() / 3;
        cropped = Bitmap.createBitmap(bitmap, 0, bitmap.getHeight() / 2, bitmap.getWidth(), stripHeight,
            null, false);
      }

      previewImage.setImageBitmap(cropped);
    } catch (Exception e) {
      // Any failure, such as an unreadable path, hides the preview and clears imageUri, so the
      // broken path is not saved with the note.
      layoutImagem.setVisibility(View.GONE);
      imageUri = null;
      e.printStackTrace();
    }
  }

  /**
   * Points imageUri at the new file once the copy is made; when the copy fails, imageUri keeps
   * the image the note had.
   */
  public void copyImageFromPath(String path) {
    // The destination is a new timestamped file in the app's Pictures subfolder, so the note keeps
    // its own copy of the picked image.
    Uri copyUri = createImageUri(MEDIA_TYPE_IMAGE);
    File dst = new File(copyUri.getPath());
    File src = new File(path);
    try {
      copyFile(src, dst);
      imageUri = copyUri;
    } catch (IOException e) {
      e.printStackTrace();
    }
  }

  /**
   * A missing source returns without an exception. copyImageFromPath then points imageUri at a
   * destination that was never written.
   */
  private void copyFile(File src, File dst) throws IOException {
    if (src.exists()) {
      FileChannel src_channel = new FileInputStream(src).getChannel();
      FileChannel dst_channel = new FileOutputStream(dst).getChannel();
      if (dst_channel != null) {
        if (src_channel != null) {
          // Copies the whole source, starting at position 0 of the destination, in one
          // transferFrom call.
          dst_channel.transferFrom(src_channel, 0, src_channel.size());
        }
      }
      if (src_channel != null) {
        src_channel.close();
      }
      if (dst_channel != null) {
        dst_channel.close();
      }
    }
  }
}
