package com.velnemex.notas.ui.note.create;

import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.WindowManager;

import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.velnemex.notas.ExtensionsKt;
import com.velnemex.notas.R;
import com.velnemex.notas.note.Note;
import com.velnemex.notas.databinding.ActivityCreateNoteBinding;
import com.velnemex.notas.ui.common.ViewBindingActivity;

import java.io.Serializable;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;

/**
 * Screen for creating or editing a note; it hosts NoteChecklistFragment inside noteCard.
 */
public final class CreateNoteActivity extends ViewBindingActivity<ActivityCreateNoteBinding> {
    public static final Companion Companion = new Companion();
    private final Lazy appUtils;
    private final Lazy notesRepository;
    private final Lazy stringUtils;
    private final Lazy fileUtils;
    private Note note;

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
        // Starts from a blank note so the fragment always gets a non-null note when the intent
        // carries none.
        note = new Note(null, null, null, null, 0, null, null, null, 0, false, 0, null, null,
                null, null, 0, 65535, null);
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
        setSupportActionBar(getBinding().toolbarCreate);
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
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        if (menu != null) {
            getMenuInflater().inflate(R.menu.menu_action_note, menu);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's home arrow behaves like the system back button.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        // Always reports the item as handled, even for ids other than home.
        return true;
    }

    public static final class Companion {
        private Companion() {}
    }
}
