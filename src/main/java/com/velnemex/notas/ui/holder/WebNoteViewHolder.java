package com.velnemex.notas.ui.holder;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;
import androidx.core.widget.ImageViewCompat;

import com.bumptech.glide.Glide;
import com.velnemex.notas.R;
import com.velnemex.notas.note.Note;
import com.velnemex.notas.data.note.FirestoreNoteSource;

/**
 * Card for a web link; it shows the page title and favicon and opens the link in a browser on tap.
 */
public final class WebNoteViewHolder extends BaseCardViewHolder {

    // The page loader of the note bound last; a rebind destroys it.
    private WebView webView;

    public WebNoteViewHolder(FirestoreNoteSource notesRepository, View view) {
        // Same base arguments as the other link holders.
        super(notesRepository, view, null);
    }

    @Override
    public void bind(Note note) {
        // Base binding runs before the title and icon are filled.
        super.bind(note);

        try {
            // Loads the page off-screen only to read its title and favicon.
            if (webView != null) {
                webView.destroy();
            }
            webView = new WebView(getCardView().getContext());
            // Title and favicon are read only after the page finishes loading, so they arrive
            // asynchronously after bind returns.
            webView.setWebViewClient(new WebViewClient() {

                @Override
                public void onPageFinished(WebView view, String url) {
                    // A page loaded for a note this card showed before is ignored.
                    if (view != webView) {
                        return;
                    }
                    TextView titleLink = WebNoteViewHolder.this.getCardView()
                            .findViewById(R.id.title_link);
                    titleLink.setText(view != null ? view.getTitle() : null);

                    // A failed favicon load is ignored so the title set above stays.
                    try {
                        Glide
                                .with(WebNoteViewHolder.this.getCardView().getContext())
                                .load(view != null ? view.getFavicon() : null)
                                .fitCenter()
                                .circleCrop()
                                .into((ImageView) WebNoteViewHolder.this.getCardView().findViewById(R.id.image_link));
                    } catch (Exception ignore) {
                    }
                }
            });
            // A new WebView is created and loaded on every bind, in place of the previous one.
            webView.loadUrl(note.getLink());
        } catch (Exception e) {
            // If the WebView cannot be created or loaded, the raw link is shown as the title
            // instead.
            TextView titleLink = getCardView().findViewById(R.id.title_link);
            titleLink.setText(note.getLink());
        }

        getCardView().findViewById(R.id.web_link_container).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View clicked) {
                // Failures such as a missing browser or an unparsable link are swallowed, so the
                // tap does nothing.
                try {
                    WebNoteViewHolder.this.getCardView().getContext()
                            .startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(note.getLink())));
                } catch (Throwable ignore) {
                }
            }
        });
    }

    @Override
    protected void applyTextColor(int color, View itemView) {
        // Base colours first, then the title text and web icon are overridden.
        super.applyTextColor(color, itemView);

        // Only a card in the default colour switches to white text in the dark theme.
        int textColor;
        // Only colour 0 uses white text in the dark theme; all others stay black_87.
        if (color == Note.COLOR_DEFAULT) {
            if (isDarkTheme(itemView.getContext())) {
                textColor = ContextCompat.getColor(itemView.getContext(), R.color.white);
            } else {
                textColor = ContextCompat.getColor(itemView.getContext(), R.color.black_87);
            }
        } else {
            textColor = ContextCompat.getColor(itemView.getContext(), R.color.black_87);
        }

        ((AppCompatTextView) itemView.findViewById(R.id.title_link)).setTextColor(textColor);
        ImageViewCompat.setImageTintList(itemView.findViewById(R.id.web_link_icon),
                ColorStateList.valueOf(textColor));
    }
}
