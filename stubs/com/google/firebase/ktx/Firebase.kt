// Stand-in for the Firebase KTX entry object (firebase-common-ktx is not served here): the
// receiver of the Firebase.auth / .firestore / .storage / .remoteConfig / .analytics accessors.
package com.google.firebase.ktx

object Firebase
