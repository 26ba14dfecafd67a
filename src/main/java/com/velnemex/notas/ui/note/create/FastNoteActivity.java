/*
 * Shows a dialog-sized screen for writing a quick note, optionally prefilled from text shared with
 * ACTION_SEND. onCreate binds the views, selects the default color, wires the six color swatches
 * and sets up link detection; for shared text holding a URL while a network is available, it hides
 * the title and passes the URL and note to LinkPreviewFetcher. showLinkPreview shows the note's
 * link title, URL and image in place of the title field, and showEditor undoes that. The Save text
 * calls saveNote, which stores the note locally through the injected note source only when the
 * title or description has non-blank text, and closes the activity either way. colorIndex carries
 * the chosen color from the swatch clicks to the save.
 */
package com.velnemex.notas.ui.note.create;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.method.ArrowKeyMovementMethod;
import android.text.util.Linkify;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;

import com.bumptech.glide.Glide;
import com.velnemex.notas.R;
import com.velnemex.notas.note.Note;
import com.velnemex.notas.data.note.FirestoreNoteSource;
import com.velnemex.notas.ui.common.TrackedBaseActivity;
import com.velnemex.notas.utils.LinkPreviewFetcher;
import com.velnemex.notas.utils.NetworkUtils;
import com.velnemex.notas.utils.TextExtractor;

import java.util.Date;

import kotlin.Lazy;

import org.koin.java.KoinJavaComponent;

public class FastNoteActivity extends TrackedBaseActivity {


    //Views
    private EditText editTitle;
    private EditText editDescription;
    private AppCompatImageView colorOption0, colorOption1, colorOption2,
            colorOption3, colorOption4, colorOption5;
    private LinearLayout backNoteLayout;
    private TextView saveText;

    /**
     * One of the Note color constants; set by initDefaultColor and every swatch click, and copied
     * into the note on save.
     */
    private int colorIndex;

    /**
     * Created in onCreate before any shared text is written into it, then passed to
     * LinkPreviewFetcher and saved by saveNote.
     */
    Note note;

    /**
     * Koin resolves it on the first getValue, which happens only in saveNote.
     */
    private final Lazy<FirestoreNoteSource> noteRepository = KoinJavaComponent.inject(FirestoreNoteSource.class);


    private RelativeLayout linkLayout;
    private AppCompatImageView mlinkImage;
    private TextView mlinkTitle, mlinkUrl;
    private View dividerLink;

    private void bindViews(){
        editTitle = findViewById(R.id.editTitle);
        editDescription = findViewById(R.id.editDescription);
        colorOption0 = findViewById(R.id.color0);
        colorOption1 = findViewById(R.id.color1);
        colorOption2 = findViewById(R.id.color2);
        colorOption3 = findViewById(R.id.color3);
        colorOption4 = findViewById(R.id.color4);
        colorOption5 = findViewById(R.id.color5);
        backNoteLayout = findViewById(R.id.backNote);
        saveText = findViewById(R.id.textSave);
        linkLayout = findViewById(R.id.layoutLink);

        mlinkImage = findViewById(R.id.imageLink);
        mlinkTitle = findViewById(R.id.titleLink);
        mlinkUrl = findViewById(R.id.url);
        dividerLink = findViewById(R.id.dividerLink);
    }

    /**
     * Each swatch clears all checkmarks, shows the check on itself, tints the note background and
     * records its Note color constant; all six listeners share the one drawable.
     */
    private void setupColorPickers() {
        VectorDrawableCompat check = VectorDrawableCompat.create(getResources(), R.drawable.ic_check, getTheme());
        colorOption0.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clearColorSelection();
                colorOption0.setImageDrawable(check);
                backNoteLayout.setBackgroundResource(R.color.white);
                colorIndex = Note.COLOR_DEFAULT;
            }
        });
        colorOption1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clearColorSelection();
                colorOption1.setImageDrawable(check);
                backNoteLayout.setBackgroundResource(R.color.color1);
                colorIndex = Note.COLOR_1;
            }
        });
        colorOption2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clearColorSelection();
                colorOption2.setImageDrawable(check);
                backNoteLayout.setBackgroundResource(R.color.color2);
                colorIndex = Note.COLOR_2;
            }
        });
        colorOption3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clearColorSelection();
                colorOption3.setImageDrawable(check);
                backNoteLayout.setBackgroundResource(R.color.color3);
                colorIndex = Note.COLOR_3;
            }
        });
        colorOption4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clearColorSelection();
                colorOption4.setImageDrawable(check);
                backNoteLayout.setBackgroundResource(R.color.color4);
                colorIndex = Note.COLOR_4;
            }
        });
        colorOption5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clearColorSelection();
                colorOption5.setImageDrawable(check);
                backNoteLayout.setBackgroundResource(R.color.color5);
                colorIndex = Note.COLOR_5;
            }
        });

    }

    public void clearColorSelection(){
        // Resource id 0 removes each swatch's image.
        colorOption0.setImageResource(0);
        colorOption1.setImageResource(0);
        colorOption2.setImageResource(0);
        colorOption3.setImageResource(0);
        colorOption4.setImageResource(0);
        colorOption5.setImageResource(0);
    }

    public void initDefaultColor(){
        // The gray tint is set only here, so swatch 0 keeps it after later clicks.
        colorOption0.setImageDrawable(VectorDrawableCompat.create(getResources(), R.drawable.ic_check, getTheme()));
        colorOption0.setColorFilter(Color.GRAY);
        colorIndex = Note.COLOR_DEFAULT;
        backNoteLayout.setBackgroundResource(R.color.white);
    }

    /**
     * Web URLs, emails and phone numbers are detected in both fields, but links stay unclickable
     * and ArrowKeyMovementMethod keeps normal cursor movement, so tapping text edits it instead of
     * following a link.
     */
    public void setupLinkify() {
        editTitle.setLinksClickable(false);
        editTitle.setAutoLinkMask(Linkify.WEB_URLS | Linkify.PHONE_NUMBERS | Linkify.EMAIL_ADDRESSES);
        editTitle.setMovementMethod(ArrowKeyMovementMethod.getInstance());
        Linkify.addLinks(editTitle, Linkify.WEB_URLS);
        Linkify.addLinks(editTitle, Linkify.EMAIL_ADDRESSES);
        Linkify.addLinks(editTitle, Linkify.PHONE_NUMBERS);

        editDescription.setLinksClickable(false);
        editDescription.setAutoLinkMask(Linkify.WEB_URLS | Linkify.PHONE_NUMBERS | Linkify.EMAIL_ADDRESSES);
        editDescription.setMovementMethod(ArrowKeyMovementMethod.getInstance());
        Linkify.addLinks(editDescription, Linkify.WEB_URLS);
        Linkify.addLinks(editDescription, Linkify.EMAIL_ADDRESSES);
        Linkify.addLinks(editDescription, Linkify.PHONE_NUMBERS);
        editDescription.setLinkTextColor(Color.BLACK);
        editTitle.setLinkTextColor(Color.BLACK);

        // Runs 150 ms later, after onCreate has set any shared text, so the cursor lands at the
        // end of that text.
        editDescription.postDelayed(new Runnable() {
            @Override
            public void run() {
                editDescription.setSelection(editDescription.getText().toString().length());
            }
        },150);
    }

    public void showEditor(){
        linkLayout.setVisibility(View.GONE);
        dividerLink.setVisibility(View.GONE);
        editTitle.setVisibility(View.VISIBLE);
        editTitle.startAnimation(AnimationUtils.loadAnimation(this, android.R.anim.fade_in));
    }

    public void saveNote() {
        // A blank field does not overwrite the note: a title typed over an empty description keeps
        // whatever description the note already had, such as shared text. With no content nothing
        // is saved, but the activity still finishes.
        if(hasContent()) {
            if (!editTitle.getText().toString().equals("")) {
                note.setTitle(editTitle.getText().toString());
            }
            if (!editDescription.getText().toString().equals("")) {
                note.setDescription(editDescription.getText().toString());
            }

            // Marked active, dated now and given colorIndex just before the local save.
            note.setActive(Note.ACTIVE);
            note.setDate(new Date());
            note.setColor(colorIndex);
            noteRepository.getValue().saveNoteLocal(note);
            showSavedToast();
        }
        finish();
    }

    public void showSavedToast(){
        // Errors from the toast are printed and swallowed so saveNote still reaches finish.
        try{
            Toast.makeText(this, R.string.note_saved, Toast.LENGTH_LONG).show();
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void showLinkPreview(){
        // Returns once the activity is destroyed (checked only on API 17 and up, where isDestroyed
        // exists) or finishing, since Glide.with rejects a destroyed activity.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && isDestroyed()) {
            return;
        }
        if(isFinishing()){
            return;
        }
        mlinkUrl.setText(note.getUrl());
        mlinkTitle.setText(note.getTitleLink());
        VectorDrawableCompat webIcon = VectorDrawableCompat.create(getResources(), R.drawable.ic_web, getTheme());
        // The web icon shows while the image loads and if it fails.
        Glide.with(this).load(note.getImageLink()).placeholder(webIcon).error(webIcon).into(mlinkImage);
        editTitle.setVisibility(View.GONE);
        dividerLink.setVisibility(View.VISIBLE);
        linkLayout.setVisibility(View.VISIBLE);
        linkLayout.startAnimation(AnimationUtils.loadAnimation(this, android.R.anim.fade_in));
    }

    // Returns whether note has any content
    public boolean hasContent() {
        // Whitespace-only text counts as empty: a title of "  " with an empty description gives
        // false.
        return (!editTitle.getText().toString().trim().equals("") ||
                !editDescription.getText().toString().trim().equals(""));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fast_note);

        bindViews();

        // Full width and wrapped height give the dialog-like window, opened with its own animation
        // style.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;


        // Get intent, action and MIME type
        Intent intent = getIntent();
        String action = intent.getAction();
        String type = intent.getType();
        // Created before the share handling below, which writes into it.
        note = new Note();
        initDefaultColor();
        setupColorPickers();
        setupLinkify();

        // Only ACTION_SEND with a MIME type counts as a share; the shared text goes into both the
        // note and the description field.
        if (Intent.ACTION_SEND.equals(action) && type != null) {
                String sharedText = intent.getStringExtra(Intent.EXTRA_TEXT);

                note.setDescription(sharedText);
                note.setDate(new Date());

                if (sharedText != null) {
                    editDescription.setText(sharedText);
                    String url = TextExtractor.extractUrl(sharedText);
                    // With a URL and a network, the title is hidden and the preview area is
                    // INVISIBLE, holding its space while the fetch runs; otherwise the preview
                    // area is removed.
                    if(url != null && NetworkUtils.isNetworkAvailable(this)) {
                        editTitle.setVisibility(View.GONE);
                        linkLayout.setVisibility(View.INVISIBLE);
                        LinkPreviewFetcher.fetchLinkPreview(this, url, note);
                    } else {
                        linkLayout.setVisibility(View.GONE);
                    }

                }
        }

        saveText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveNote();
            }
        });
    }
}
