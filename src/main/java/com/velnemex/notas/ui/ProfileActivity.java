/*
 * Runs the profile screen for the signed-in Firebase user. onCreate sets up the Google sign-in
 * client and the status bar colour. It then either binds the user's name, avatar and change rows,
 * or, for no user or an anonymous one, starts SignUp2Activity for result 200 and finishes when
 * that returns. The change rows open EditValueDialogs whose input handlers call the static bridges
 * into updateDisplayName or updatePassword; a failure that needs a recent login offers a dialog
 * that opens SignIn2Activity with a boolean extra naming the action.
 */
package com.velnemex.notas.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.BlendModeCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.velnemex.notas.ExtensionsKt;
import com.velnemex.notas.R;
import com.velnemex.notas.ui.signIn.SignIn2Activity;
import com.velnemex.notas.ui.signUp.SignUp2Activity;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseAuthRecentLoginRequiredException;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.UserInfo;
import com.google.firebase.auth.UserProfileChangeRequest;

import app.ads.core.utils.BillingUtils;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.anko.internals.AnkoInternals;

import java.util.HashMap;
import java.util.Iterator;

/**
 * Displays user information and enables updates to the password and display name.
 */
public final class ProfileActivity extends AppCompatActivity {
  /**
   * FirebaseAuthLazyInit resolves this from Koin on the first getFirebaseAuth call, and later
   * calls reuse it; SYNCHRONIZED makes concurrent first calls resolve it once.
   */
  private final Lazy firebaseAuth = LazyKt.lazy(LazyThreadSafetyMode.SYNCHRONIZED, new FirebaseAuthLazyInit(this, null, null));

  private GoogleSignInOptions googleSignInOptions;

  /**
   * Set by configureGoogleSignIn, which onCreate runs first; the logout menu item signs out
   * through it.
   */
  private GoogleSignInClient googleSignInClient;

  private HashMap viewCache;

  /**
   * Public static bridge so UsernameInputHandler, outside this class, can reach the private
   * updateDisplayName; applyPassword does the same for PasswordInputHandler.
   */
  public static final void applyDisplayName(final ProfileActivity activity, FirebaseUser user, String displayName) {
    activity.updateDisplayName(user, displayName);
  }

  public static final void applyPassword(final ProfileActivity activity, FirebaseUser user, String password) {
    activity.updatePassword(user, password);
  }

  public static final FirebaseAuth firebaseAuthOf(final ProfileActivity activity) {
    return activity.getFirebaseAuth();
  }

  public static final GoogleSignInClient googleClientOf(final ProfileActivity activity) {
    return activity.googleSignInClient;
  }

  /**
   * extraKey becomes the boolean extra set on the SignIn2Activity intent: "change_username" or
   * "change_password" from the update callbacks.
   */
  public static final void showReauthDialog(final ProfileActivity activity, String extraKey) {
    activity.showResignDialog(extraKey);
  }

  /**
   * Sends a profile change carrying only the display name and handles the result asynchronously.
   * On success both text views show the name, e.g. "Ana" gives profileUsername "Ana" and the name
   * line "<greetings> Ana". On failure a login_error toast shows, and a recent-login error also
   * opens the re-sign-in dialog keyed "change_username".
   */
  private final void updateDisplayName(FirebaseUser user, String displayName) {
    UserProfileChangeRequest request = (new UserProfileChangeRequest.Builder()).setDisplayName(displayName).build();
    user.updateProfile(request).addOnCompleteListener(new OnCompleteListener<Void>() {
      public final void onComplete(Task<Void> task) {
        Toast toast;
        if (task.isSuccessful()) {
          AppCompatTextView profileUsername = (AppCompatTextView)ProfileActivity.this.findCachedView(R.id.profileUsername);
          profileUsername.setText(displayName);
          TextView nameView = (AppCompatTextView)ProfileActivity.this.findCachedView(R.id.name);
          nameView.setText(ProfileActivity.this.getString(R.string.greetings) + " " + displayName);
        } else {
          toast = Toast.makeText(ProfileActivity.this, R.string.login_error, Toast.LENGTH_LONG);
          toast.show();
          if (task.getException() instanceof FirebaseAuthRecentLoginRequiredException) {
            ProfileActivity.showReauthDialog(ProfileActivity.this, "change_username");
          }
        }

      }
    });
  }

  private final void updatePassword(FirebaseUser user, String password) {
    Toast toast;
    // Passwords under six characters are rejected locally with no request: "abc12" (5 chars) only
    // shows invalid_password, while "abc123" is sent.
    if (password.length() < 6) {
      toast = Toast.makeText(this, R.string.invalid_password, Toast.LENGTH_SHORT);
      toast.show();
    } else {
      user.updatePassword(password).addOnCompleteListener(new OnCompleteListener<Void>() {
        public final void onComplete(Task<Void> task) {
          Toast resultToast;
          if (task.isSuccessful()) {
            resultToast = Toast.makeText(ProfileActivity.this, R.string.password_updated, Toast.LENGTH_SHORT);
            resultToast.show();
          } else {
            resultToast = Toast.makeText(ProfileActivity.this, R.string.error_update_password, Toast.LENGTH_SHORT);
            resultToast.show();
            // Only the recent-login error leads to the re-sign-in prompt; other failures end at
            // the toast.
            if (task.getException() instanceof FirebaseAuthRecentLoginRequiredException) {
              ProfileActivity.showReauthDialog(ProfileActivity.this, "change_password");
            }
          }

        }
      });
    }

  }

  private final void configureGoogleSignIn() {
    // The options ask for an ID token for the default_web_client_id string and for the account
    // email.
    this.googleSignInOptions = (new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)).requestIdToken(this.getString(R.string.default_web_client_id)).requestEmail().build();

    this.googleSignInClient = GoogleSignIn.getClient(this, this.googleSignInOptions);
  }

  private final FirebaseAuth getFirebaseAuth() {
    return (FirebaseAuth)this.firebaseAuth.getValue();
  }

  /**
   * Walks the user's provider entries and returns true at the first whose provider id is
   * "password", or false when the list runs out, so an empty list gives false. Intrinsics.areEqual
   * compares null ids without throwing.
   */
  private final boolean hasPasswordProvider(FirebaseUser user) {
    Iterable providerData = user.getProviderData();
    Iterator iterator = providerData.iterator();

    boolean hasPassword;
    while(true) {
      if (iterator.hasNext()) {
        UserInfo userInfo = (UserInfo)iterator.next();
        if (!Intrinsics.areEqual(userInfo.getProviderId(), "password")) {
          continue;
        }

        hasPassword = true;
        break;
      }

      hasPassword = false;
      break;
    }

    return hasPassword;
  }

  /**
   * Sets a back icon tinted white (SRC_ATOP keeps the icon's shape and replaces its colour) and
   * the profile menu. Logout returns true; any other menu item returns false and is left
   * unhandled.
   */
  private final void setupToolbar() {
    MaterialToolbar toolbar = (MaterialToolbar)this.findCachedView(R.id.toolbar);
    toolbar.setNavigationIcon(ExtensionsKt.createVectorDrawable(this, R.drawable.ic_back));
    Drawable navigationIcon = toolbar.getNavigationIcon();
    if (navigationIcon != null) {
      ExtensionsKt.setTintCompat(navigationIcon, ContextCompat.getColor(this, R.color.white), BlendModeCompat.SRC_ATOP);
    }

    toolbar.inflateMenu(R.menu.menu_profile);
    toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
      public final boolean onMenuItemClick(MenuItem menuItem) {
        boolean handled = false;
        if (menuItem.getItemId() == R.id.action_logout) {
          // Signs out of Firebase and of the Google client, then returns RESULT_OK, the same code
          // onActivityResult passes on after a successful sign-up. The Task from the Google
          // sign-out is not awaited before finish.
          ProfileActivity.firebaseAuthOf(ProfileActivity.this).signOut();
          ProfileActivity.googleClientOf(ProfileActivity.this).signOut();
          ProfileActivity.this.setResult(RESULT_OK);
          ProfileActivity.this.finish();
          handled = true;
        }

        return handled;
      }
    });
    toolbar.setNavigationOnClickListener(new View.OnClickListener() {
      public final void onClick(View view) {
        // The back arrow disposes the billing session for this activity before finishing, without
        // setting a result.
        BillingUtils.getBillingSession(ProfileActivity.this).dispose();
        ProfileActivity.this.finish();
      }
    });
  }

  /**
   * A null name gives just the greetings string; a non-null one is appended after a space, so ""
   * gives "<greetings> " with a trailing space. The username line shows no_username for both null
   * and "".
   */
  private final void bindUserInfo(FirebaseUser user) {
    String displayName;
    String greeting;
    displayName = user.getDisplayName();
    TextView nameTextView = (AppCompatTextView)this.findCachedView(R.id.name);
    if (displayName != null) {
      if (nameTextView != null) {
        greeting = this.getString(R.string.greetings) + " " + user.getDisplayName();
        nameTextView.setText(greeting);
      }
    } else if (nameTextView != null) {
      greeting = this.getString(R.string.greetings);
      nameTextView.setText(greeting);
    }

    TextView usernameView = (AppCompatTextView)this.findCachedView(R.id.profileUsername);
    usernameView.setText(displayName != null && displayName.length() > 0 ? displayName : this.getString(R.string.no_username));
    // Only accounts with a password provider get a clickable change-password row. Otherwise, e.g.
    // for an account signed in only with Google, every view in the row is disabled.
    if (this.hasPasswordProvider(user)) {
      ((LinearLayout)this.findCachedView(R.id.changePassword)).setOnClickListener(new ChangePasswordClickListener(this, user));
    } else {
      LinearLayout changePasswordLayout = (LinearLayout)this.findCachedView(R.id.changePassword);
      AnkoInternals.INSTANCE.applyRecursively(changePasswordLayout, DisableViewAction.INSTANCE);
    }

    ((LinearLayout)this.findCachedView(R.id.changeUsername)).setOnClickListener(new ChangeUsernameClickListener(this, user));
    // Glide loads the photo URL, fits it and then crops it to a circle, and shows avatar_circle
    // when the load fails.
    RequestBuilder requestBuilder = (RequestBuilder)Glide.with(this).load(user.getPhotoUrl()).fitCenter();
    requestBuilder = (RequestBuilder)((RequestBuilder)requestBuilder.circleCrop()).error(R.drawable.avatar_circle);
    requestBuilder.into((ImageView)this.findCachedView(R.id.profileImage));
  }

  /**
   * Tells the user a new sign-in is needed. OK opens SignIn2Activity with the action's key set to
   * true while this activity stays open, and cancel only dismisses the dialog.
   */
  private final void showResignDialog(String extraKey) {
    (new MaterialAlertDialogBuilder(this)).setTitle(android.R.string.dialog_alert_title).setMessage(this.getString(R.string.resign_prompt)).setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
      public final void onClick(DialogInterface dialog, int which) {
        Intent intent = new Intent(ProfileActivity.this, SignIn2Activity.class);
        intent.putExtra(extraKey, true);
        ProfileActivity.this.startActivity(intent);
      }
    }).setNegativeButton(android.R.string.cancel, NoOpDialogClickListener.INSTANCE).show();
  }

  /**
   * Creates the map on first use. Each id is looked up once and cached, but an id with no view
   * caches null, so findViewById runs again next time.
   */
  public View findCachedView(int viewId) {
    if (this.viewCache == null) {
      this.viewCache = new HashMap();
    }

    View view = (View)this.viewCache.get(viewId);
    if (view == null) {
      view = this.findViewById(viewId);
      this.viewCache.put(viewId, view);
    }

    return view;
  }

  /**
   * Any returning activity finishes this one. Only request 200 with RESULT_OK is passed on as
   * RESULT_OK; a cancelled sign-up leaves the default RESULT_CANCELED.
   */
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    if (requestCode == 200 && resultCode == RESULT_OK) {
      this.setResult(RESULT_OK);
    }

    this.finish();
  }

  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    this.configureGoogleSignIn();
    // The status bar colour calls need API 21 (LOLLIPOP).
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is needed before setStatusBarColor has any
      // effect.
      this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
      Window window = this.getWindow();
      window.setStatusBarColor(ContextCompat.getColor(this, R.color.colorPrimary));
    }

    FirebaseUser user = this.getFirebaseAuth().getCurrentUser();
    // Null and anonymous users both go to sign-up. That branch never sets the layout, so no view
    // is looked up before onActivityResult finishes the activity.
    if (user != null && !user.isAnonymous()) {
      this.setContentView(R.layout.activity_profile);
      this.setupToolbar();
      this.bindUserInfo(user);
    } else {
      this.startActivityForResult(new Intent(this, SignUp2Activity.class), 200);
    }

  }
}
