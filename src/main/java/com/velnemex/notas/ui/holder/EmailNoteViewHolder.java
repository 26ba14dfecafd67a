/*
 * Shows a note whose link holds an email address as a card. The address is written into the card,
 * and a tap on its row opens a chooser to write a mail to it. The address text and its icon are
 * tinted to suit the card colour. Both overrides call the base holder first and then touch only
 * this card's own views.
 */
package com.velnemex.notas.ui.holder;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;
import androidx.core.widget.ImageViewCompat;

import com.velnemex.notas.R;
import com.velnemex.notas.note.Note;
import com.velnemex.notas.data.note.FirestoreNoteSource;

public final class EmailNoteViewHolder extends BaseCardViewHolder {

    public EmailNoteViewHolder(FirestoreNoteSource notesRepository, View view) {
        // No listener yet (the adapter sets it); every holder shown here passes
        // the same values.
        super(notesRepository, view, null);
    }

    @Override
    public void bind(Note note) {
        super.bind(note);
        TextView emailLink = getCardView().findViewById(R.id.email_link);
        emailLink.setText(note.getLink());

        // A new listener is set on every bind and reads the note passed here, so a recycled card
        // mails the note it shows now, not one bound earlier.
        getCardView().findViewById(R.id.email_container).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View clicked) {
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("plain/text");
                // EXTRA_EMAIL takes an array of recipients; here it holds one, the note's link.
                intent.putExtra(Intent.EXTRA_EMAIL, new String[]{note.getLink()});
                // The chooser asks for the mail app on each tap and is titled with the send_email
                // string.
                EmailNoteViewHolder.this.getCardView().getContext().startActivity(
                        Intent.createChooser(intent,
                                EmailNoteViewHolder.this.getCardView().getContext().getString(R.string.send_email)));
            }
        });
    }

    @Override
    protected void applyTextColor(int color, View itemView) {
        super.applyTextColor(color, itemView);

        // Only a card in the default colour switches to white text in the dark theme.
        int textColor;
        // Only colour 0 checks the theme; every other colour always gets black_87.
        if (color == Note.COLOR_DEFAULT) {
            if (isDarkTheme(itemView.getContext())) {
                textColor = ContextCompat.getColor(itemView.getContext(), R.color.white);
            } else {
                textColor = ContextCompat.getColor(itemView.getContext(), R.color.black_87);
            }
        } else {
            textColor = ContextCompat.getColor(itemView.getContext(), R.color.black_87);
        }

        ((AppCompatTextView) itemView.findViewById(R.id.email_link)).setTextColor(textColor);
        // The icon takes the same colour as the text; for example, colour 3 in the dark theme
        // gives black_87 for both.
        ImageViewCompat.setImageTintList(itemView.findViewById(R.id.email_link_icon),
                ColorStateList.valueOf(textColor));
    }
}
