/*
 * Shows a panel-sized window for writing a quick note, optionally pre-filled from text another app
 * shares through a send intent. onCreate sizes the window and creates a fresh Note. It resets the
 * six color swatches, wires them up and sets up link handling. It then copies any shared text into
 * the description. If that text holds a URL and the network is up, onCreate hides the title field
 * and hands the URL and the note to LinkPreviewLoader. showLinkPreview and hideLinkPreview swap
 * between the preview block and the title field, and saveNote completes that same note and passes
 * it to NoteStore.
 */
package com.velnemex.notas.views;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.method.ArrowKeyMovementMethod;
import android.text.util.Linkify;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.a.a.t;
import com.velnemex.notas.R;
import com.velnemex.notas.c.Note;
import com.velnemex.notas.d.LinkExtractor;
import com.velnemex.notas.d.LinkPreviewLoader;
import com.velnemex.notas.d.MessageBar;
import com.velnemex.notas.d.NetworkUtils;

import java.util.Date;

public class FastNoteActivity extends BaseActivity {

    @BindView(R.id.editTitle)
    EditText editTitle;
    @BindView(R.id.editDescription)
    EditText editDescription;
    @BindView(R.id.color0)
    ImageView color0;
    @BindView(R.id.color1)
    ImageView color1;
    @BindView(R.id.color2)
    ImageView color2;
    @BindView(R.id.color3)
    ImageView color3;
    @BindView(R.id.color4)
    ImageView color4;
    @BindView(R.id.color5)
    ImageView color5;
    @BindView(R.id.backNote)
    LinearLayout backNote;
    @BindView(R.id.textSave)
    TextView textSave;
    /**
     * Index of the chosen swatch, 0 to 5, matching color0 through color5; saveNote stores it as
     * the note color.
     */
    private int selectedColor;
    @BindView(R.id.layoutLink)
    RelativeLayout layoutLink;
    @BindView(R.id.imageLink)
    ImageView imageLink;
    @BindView(R.id.titleLink)
    TextView titleLink;
    @BindView(R.id.url)
    TextView url;
    @BindView(R.id.dividerLink)
    View dividerLink;
    @BindView(R.id.main_content)
    LinearLayout mainContent;

    /**
     * Created in onCreate, read by the preview methods and completed by saveNote, so all of them
     * share one object.
     */
    Note note;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fast_note);

        // bind views
        ButterKnife.bind(this);
        // Full width but wrapped height makes the activity appear as a panel; the animation style
        // is then set on the live attributes object.
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        WindowManager.LayoutParams wmlp = getWindow().getAttributes();
        wmlp.windowAnimations = R.style.DialogAnimation;
        // Get intent, action and MIME type
        Intent intent = getIntent();
        String action = intent.getAction();
        String type = intent.getType();

        // Created before LinkPreviewLoader is started, since the loader receives this same object.
        note = new Note();

        initColorDefaults();
        setupColorPickers();
        setupLinkification();

        // Only a send intent with a MIME type counts as shared content; any other launch opens an
        // empty note.
        if (Intent.ACTION_SEND.equals(action) && type != null) {

            String receivedText = intent.getStringExtra(Intent.EXTRA_TEXT);
            // This is set before the null check, so a send without text leaves the description
            // null.
            note.setDescription(receivedText);
            if (receivedText != null) {
                // show received text
                editDescription.setText(receivedText);
                // a shared link gets a preview in place of the title when online
                String extractedUrl = LinkExtractor.extractUrl(receivedText);
                if (extractedUrl != null && NetworkUtils.isNetworkAvailable(this)) {
                    editTitle.setVisibility(View.GONE);
                    // INVISIBLE keeps the preview block's space in the layout while loading, while
                    // the else branch's GONE removes it and leaves the title field visible.
                    layoutLink.setVisibility(View.INVISIBLE);

                    LinkPreviewLoader.load(this, extractedUrl, note);
                } else {
                    layoutLink.setVisibility(View.GONE);
                }
            }
        }
        textSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                saveNote();
            }
        });
    }

    /**
     * Saves only when hasContent finds text, otherwise it just closes. An empty field leaves the
     * note's existing value, so shared text set in onCreate remains even if the description field
     * is cleared.
     */
    public void saveNote() {
        if (hasContent()) {
            if (!editTitle.getText().toString().equals("")) {
                note.setTitle(editTitle.getText().toString());
            }
            if (!editDescription.getText().toString().equals("")) {
                note.setDescription(editDescription.getText().toString());
            }
            note.setCategory(Note.DEFAULT_CATEGORY);
            note.setCreationDate(new Date());
            note.setColor(selectedColor);

            NoteStore.save(note);
            showSavedMessage();
            finish();
        } else {
            finish();
        }
    }

    /**
     * The bar's open action starts MainActivity, and saveNote calls this just before finish.
     */
    public void showSavedMessage() {
        MessageBar messageBar = MessageBar.make(getApplicationContext(), getString(R.string.note_saved), 0);
        messageBar.setAction(getString(R.string.open), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(FastNoteActivity.this, MainActivity.class));
            }
        });
        messageBar.show();
    }


    /**
     * Only the title is trimmed: a title of three spaces counts as empty, while a description of
     * one space counts as content.
     */
    public boolean hasContent() {
        return !editTitle.getText().toString().trim().equals("") || !editDescription.getText().toString().toString().equals("");
    }

    /**
     * Puts the same state a color0 click sets, and also tints that swatch gray, which nothing here
     * later removes.
     */
    public void initColorDefaults() {
        color0.setImageResource(R.drawable.ic_check_white_24dp);
        color0.setColorFilter(Color.GRAY);
        selectedColor = 0;
        backNote.setBackgroundResource(R.color.branco);
    }

    /**
     * Each listener clears every check so only one swatch is marked, then marks itself, repaints
     * the background and records its index; color3, for example, gives R.color.color3 and index 3.
     */
    private void setupColorPickers() {
        color0.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clearColorSelection();
                color0.setImageResource(R.drawable.ic_check_white_24dp);
                backNote.setBackgroundResource(R.color.branco);
                selectedColor = 0;
            }
        });
        color1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clearColorSelection();
                color1.setImageResource(R.drawable.ic_check_white_24dp);
                backNote.setBackgroundResource(R.color.color1);
                selectedColor = 1;
            }
        });
        color2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clearColorSelection();
                color2.setImageResource(R.drawable.ic_check_white_24dp);
                backNote.setBackgroundResource(R.color.color2);
                selectedColor = 2;
            }
        });
        color3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clearColorSelection();
                color3.setImageResource(R.drawable.ic_check_white_24dp);
                backNote.setBackgroundResource(R.color.color3);
                selectedColor = 3;
            }
        });
        color4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clearColorSelection();
                color4.setImageResource(R.drawable.ic_check_white_24dp);
                backNote.setBackgroundResource(R.color.color4);
                selectedColor = 4;
            }
        });
        color5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clearColorSelection();
                color5.setImageResource(R.drawable.ic_check_white_24dp);
                backNote.setBackgroundResource(R.color.color5);
                selectedColor = 5;
            }
        });
    }

    /**
     * Keeps both fields editable: links are not clickable and the arrow-key movement method keeps
     * normal cursor movement. addLinks marks URLs, e-mail addresses and phone numbers already in
     * the text, drawn in black.
     */
    public void setupLinkification() {
        editTitle.setLinksClickable(false);
        editTitle.setAutoLinkMask(Linkify.WEB_URLS);
        editTitle.setAutoLinkMask(Linkify.PHONE_NUMBERS);
        editTitle.setAutoLinkMask(Linkify.EMAIL_ADDRESSES);
        editTitle.setMovementMethod(ArrowKeyMovementMethod.getInstance());
        Linkify.addLinks(editTitle, Linkify.WEB_URLS);
        Linkify.addLinks(editTitle, Linkify.EMAIL_ADDRESSES);
        Linkify.addLinks(editTitle, Linkify.PHONE_NUMBERS);

        editDescription.setLinksClickable(false);
        editDescription.setAutoLinkMask(Linkify.WEB_URLS);
        editDescription.setAutoLinkMask(Linkify.PHONE_NUMBERS);
        editDescription.setAutoLinkMask(Linkify.EMAIL_ADDRESSES);
        editDescription.setMovementMethod(ArrowKeyMovementMethod.getInstance());


        Linkify.addLinks(editDescription, Linkify.WEB_URLS);
        Linkify.addLinks(editDescription, Linkify.EMAIL_ADDRESSES);
        Linkify.addLinks(editDescription, Linkify.PHONE_NUMBERS);


        editDescription.setLinkTextColor(Color.BLACK);
        editTitle.setLinkTextColor(Color.BLACK);

        // Delayed 150 ms so it runs after onCreate has set any shared text; run at once, it would
        // see an empty field and leave the cursor at 0 instead of after the last character.
        editDescription.postDelayed(new Runnable() {
            @Override
            public void run() {
                editDescription.setSelection(editDescription.getText().toString().length());
            }
        }, 150);
    }

    /**
     * Resource id 0 clears each swatch's image, removing its check mark.
     */
    public void clearColorSelection() {
        color0.setImageResource(0);
        color1.setImageResource(0);
        color2.setImageResource(0);
        color3.setImageResource(0);
        color4.setImageResource(0);
        color5.setImageResource(0);
    }

    /**
     * Fills the preview from the note's title, URL and image URL, then hides the title field and
     * fades the block and divider in.
     */
    public void showLinkPreview() {
        layoutLink.setVisibility(View.VISIBLE);
        titleLink.setText(note.getTitle());
        url.setText(note.getUrl());
        t.a(this).a(note.getImageUrl())
                .a(R.drawable.ic_web_grey600_24dp)
                .b(R.drawable.ic_web_grey600_24dp)
                .a(imageLink);

        editTitle.setVisibility(View.GONE);
        layoutLink.setVisibility(View.VISIBLE);
        dividerLink.setVisibility(View.VISIBLE);
        layoutLink.startAnimation(AnimationUtils.loadAnimation(this, android.R.anim.fade_in));
    }

    /**
     * Reverses showLinkPreview: the title field fades back and the preview block and divider leave
     * the layout.
     */
    public void hideLinkPreview() {
        editTitle.setVisibility(View.VISIBLE);
        layoutLink.setVisibility(View.GONE);
        dividerLink.setVisibility(View.GONE);
        editTitle.startAnimation(AnimationUtils.loadAnimation(this, android.R.anim.fade_in));
    }


}
