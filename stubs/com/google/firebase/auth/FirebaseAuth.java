// Stand-in for Firebase Auth (firebase-auth is not served here): accounts are kept in memory
// (e-mail, password, uid, display name, photo url, provider ids, anonymous flag); sign-in state
// changes are reported to the auth state listeners on the main looper. Password reset mails are
// only recorded (getSentPasswordResetEmails, for tests).
package com.google.firebase.auth;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Base64;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseNetworkException;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class FirebaseAuth {
    public interface AuthStateListener {
        void onAuthStateChanged(FirebaseAuth auth);
    }

    private static FirebaseAuth instance;

    private final List<FirebaseUser> accounts = new ArrayList<>();
    private final List<String> sentPasswordResetEmails = new ArrayList<>();
    private final List<AuthStateListener> listeners = new ArrayList<>();
    private FirebaseUser currentUser;
    private boolean failAnonymousSignIn;
    private Handler mainHandler;

    public static synchronized FirebaseAuth getInstance() {
        if (instance == null) {
            instance = new FirebaseAuth();
        }
        return instance;
    }

    /** For tests only: drops the shared instance, so the next getInstance() has no accounts and no user. */
    public static synchronized void clearInstanceForTest() {
        instance = null;
    }

    public synchronized FirebaseUser getCurrentUser() {
        return currentUser;
    }

    public synchronized Task<AuthResult> createUserWithEmailAndPassword(String email, String password) {
        // There is no e-mail format check and no six-character password check, unlike Firebase,
        // which fails on both.
        checkNotEmpty(email, password);
        if (findByEmail(email) != null) {
            return Tasks.forException(new FirebaseAuthUserCollisionException("The email address is already in use by another account."));
        }
        FirebaseUser user = newAccount(false);
        user.email = email;
        user.password = password;
        user.providers.add("password");
        return signIn(user, true);
    }

    public synchronized Task<AuthResult> signInWithEmailAndPassword(String email, String password) {
        checkNotEmpty(email, password);
        FirebaseUser user = findByEmail(email);
        if (user == null) {
            return Tasks.forException(new FirebaseAuthInvalidUserException(
                    "There is no user record corresponding to this identifier. The user may have been deleted."));
        }
        if (!password.equals(user.password)) {
            return Tasks.forException(new FirebaseAuthInvalidCredentialsException(
                    "The password is invalid or the user does not have a password."));
        }
        return signIn(user, false);
    }

    /** For tests only: while set, anonymous sign-in fails as it does with no network. */
    public synchronized void setFailAnonymousSignInForTest(boolean fail) {
        failAnonymousSignIn = fail;
    }

    /** An anonymous user already signed in is kept; otherwise a new anonymous account is made. */
    public synchronized Task<AuthResult> signInAnonymously() {
        if (failAnonymousSignIn) {
            return Tasks.forException(new FirebaseNetworkException("A network error has occurred."));
        }
        if (currentUser != null && currentUser.anonymous) {
            return Tasks.forResult(new AuthResult(currentUser, false));
        }
        return signIn(newAccount(true), true);
    }

    /**
     * Google credentials: the account is keyed by the token's id (the "sub" claim when the id token
     * is a JWT, else the token itself); its e-mail, name and picture claims fill a new account, and
     * an existing account with that e-mail gets the Google provider added.
     */
    public synchronized Task<AuthResult> signInWithCredential(AuthCredential credential) {
        String token = credential.idToken != null ? credential.idToken : credential.accessToken;
        JSONObject claims = claims(token);
        String googleId = claims != null && claims.has("sub") ? claims.optString("sub") : token;
        String email = claims != null && claims.has("email") ? claims.optString("email") : null;
        for (FirebaseUser account : accounts) {
            if (googleId.equals(account.googleId)) {
                return signIn(account, false);
            }
        }
        FirebaseUser user = email == null ? null : findByEmail(email);
        boolean isNewUser = user == null;
        if (isNewUser) {
            user = newAccount(false);
            user.email = email;
            user.displayName = claims != null && claims.has("name") ? claims.optString("name") : null;
            user.photoUrl = claims != null && claims.has("picture") ? Uri.parse(claims.optString("picture")) : null;
        }
        user.googleId = googleId;
        if (!user.providers.contains(credential.provider)) {
            user.providers.add(credential.provider);
        }
        return signIn(user, isNewUser);
    }

    public synchronized Task<Void> sendPasswordResetEmail(String email) {
        checkNotEmpty(email);
        if (findByEmail(email) == null) {
            return Tasks.forException(new FirebaseAuthInvalidUserException(
                    "There is no user record corresponding to this identifier. The user may have been deleted."));
        }
        sentPasswordResetEmails.add(email);
        return Tasks.forResult(null);
    }

    /** For tests: the addresses a password reset mail was sent to, oldest first. */
    public synchronized List<String> getSentPasswordResetEmails() {
        return new ArrayList<>(sentPasswordResetEmails);
    }

    public synchronized void signOut() {
        if (currentUser != null) {
            currentUser = null;
            notifyListeners();
        }
    }

    /** The listener is called once with the current state, then after every sign-in or sign-out. */
    public synchronized void addAuthStateListener(AuthStateListener listener) {
        listeners.add(listener);
        mainHandler().post(() -> listener.onAuthStateChanged(this));
    }

    public synchronized void removeAuthStateListener(AuthStateListener listener) {
        listeners.remove(listener);
    }

    private Task<AuthResult> signIn(FirebaseUser user, boolean isNewUser) {
        user.lastSignIn = android.os.SystemClock.elapsedRealtime();
        if (currentUser != user) {
            currentUser = user;
            notifyListeners();
        }
        // The task is already complete when it is returned, unlike Firebase, whose tasks finish
        // later after a server round trip.
        return Tasks.forResult(new AuthResult(user, isNewUser));
    }

    private FirebaseUser newAccount(boolean anonymous) {
        FirebaseUser user = new FirebaseUser(this, UUID.randomUUID().toString().replace("-", "").substring(0, 28), anonymous);
        accounts.add(user);
        return user;
    }

    private FirebaseUser findByEmail(String email) {
        for (FirebaseUser account : accounts) {
            if (email.equalsIgnoreCase(account.email)) {
                return account;
            }
        }
        return null;
    }

    private void notifyListeners() {
        for (AuthStateListener listener : listeners) {
            mainHandler().post(() -> listener.onAuthStateChanged(this));
        }
    }

    private Handler mainHandler() {
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        return mainHandler;
    }

    private static void checkNotEmpty(String... values) {
        for (String value : values) {
            if (TextUtils.isEmpty(value)) {
                throw new IllegalArgumentException("Given String is empty or null");
            }
        }
    }

    /** The payload of a JWT, or null when the token is not one. */
    private static JSONObject claims(String token) {
        String[] parts = token.split("\\.");
        if (parts.length != 3) {
            return null;
        }
        try {
            byte[] payload = Base64.decode(parts[1], Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
            return new JSONObject(new String(payload, StandardCharsets.UTF_8));
        } catch (Exception e) {
            return null;
        }
    }
}
