// Stand-in for Firebase Auth's FirebaseUser (firebase-auth is not served here): one in-memory
// account of FirebaseAuth. A password change needs a sign-in within the last five minutes
// (SystemClock.elapsedRealtime), as the real one needs a recent login.
package com.google.firebase.auth;

import android.net.Uri;
import android.os.SystemClock;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.List;

public class FirebaseUser {
    private static final long RECENT_LOGIN_MILLIS = 5 * 60 * 1000L;

    private final FirebaseAuth auth;
    private final String uid;
    final boolean anonymous;
    final List<String> providers = new ArrayList<>();
    String email;
    String password;
    String displayName;
    Uri photoUrl;
    String googleId;
    long lastSignIn;

    FirebaseUser(FirebaseAuth auth, String uid, boolean anonymous) {
        this.auth = auth;
        this.uid = uid;
        this.anonymous = anonymous;
    }

    public String getUid() {
        return uid;
    }

    public String getEmail() {
        synchronized (auth) {
            return email;
        }
    }

    public String getDisplayName() {
        synchronized (auth) {
            return displayName;
        }
    }

    public Uri getPhotoUrl() {
        synchronized (auth) {
            return photoUrl;
        }
    }

    public boolean isAnonymous() {
        return anonymous;
    }

    /** One entry per linked sign-in provider ("password", "google.com"); none for an anonymous user. */
    public List<? extends UserInfo> getProviderData() {
        // Unlike Firebase, this stub lists no "firebase" entry for the user itself, so an
        // anonymous user gets an empty list.
        List<UserInfo> data = new ArrayList<>();
        synchronized (auth) {
            for (String providerId : providers) {
                data.add(() -> providerId);
            }
        }
        return data;
    }

    public Task<Void> updateProfile(UserProfileChangeRequest request) {
        synchronized (auth) {
            if (request.displayNameSet) {
                displayName = request.displayName;
            }
        }
        return Tasks.forResult(null);
    }

    public Task<Void> updatePassword(String password) {
        synchronized (auth) {
            if (SystemClock.elapsedRealtime() - lastSignIn > RECENT_LOGIN_MILLIS) {
                return Tasks.forException(new FirebaseAuthRecentLoginRequiredException(
                        "This operation is sensitive and requires recent authentication. Log in again before retrying this request."));
            }
            this.password = password;
        }
        return Tasks.forResult(null);
    }
}
