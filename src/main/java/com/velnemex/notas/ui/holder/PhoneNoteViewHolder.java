/*
 * Shows a note whose link holds a phone number as a card. The number goes into title_phone, and a
 * tap on its row opens the dialer with it. The number and its icon are tinted to suit the card
 * colour. Each override calls the base holder first and then sets only this card's own views.
 */
package com.velnemex.notas.ui.holder;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;
import androidx.core.widget.ImageViewCompat;

import com.velnemex.notas.R;
import com.velnemex.notas.note.Note;
import com.velnemex.notas.data.note.FirestoreNoteSource;

public final class PhoneNoteViewHolder extends BaseCardViewHolder {

    public PhoneNoteViewHolder(FirestoreNoteSource notesRepository, View view) {
        super(notesRepository, view, null);
    }

    @Override
    public void bind(Note note) {
        super.bind(note);
        TextView titlePhone = getCardView().findViewById(R.id.title_phone);
        titlePhone.setText(note.getLink());

        // Replaced on every bind, so a recycled card dials the number of the note it shows now.
        getCardView().findViewById(R.id.phone_container).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View clicked) {
                try {
                    // fromParts encodes the number as the tel scheme's part, so a character such
                    // as '#' stays in the number; ACTION_DIAL only fills in the dialer and places
                    // no call.
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", note.getLink(), null));
                    PhoneNoteViewHolder.this.getCardView().getContext().startActivity(intent);
                } catch (Exception e) {
                    Toast.makeText(PhoneNoteViewHolder.this.getCardView().getContext(), R.string.error_dialer,
                            Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    @Override
    protected void applyTextColor(int color, View itemView) {
        super.applyTextColor(color, itemView);

        // Only a card in the default colour switches to white text in the dark theme.
        int textColor;
        // Only colour 0 follows the dark theme; every other colour always uses black_87.
        if (color == Note.COLOR_DEFAULT) {
            if (isDarkTheme(itemView.getContext())) {
                textColor = ContextCompat.getColor(itemView.getContext(), R.color.white);
            } else {
                textColor = ContextCompat.getColor(itemView.getContext(), R.color.black_87);
            }
        } else {
            textColor = ContextCompat.getColor(itemView.getContext(), R.color.black_87);
        }

        ((AppCompatTextView) itemView.findViewById(R.id.title_phone)).setTextColor(textColor);
        ImageViewCompat.setImageTintList(itemView.findViewById(R.id.phone_icon),
                ColorStateList.valueOf(textColor));
    }
}
