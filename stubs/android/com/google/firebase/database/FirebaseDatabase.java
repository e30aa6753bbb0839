// Stand-in for the Firebase Realtime Database client (no registry serves it): it reads the
// database's content from a JSON file, stubs/database.json or the one named by the system property
// "firebase.database.file".
package com.google.firebase.database;

public class FirebaseDatabase {

    private static FirebaseDatabase instance;

    public static synchronized FirebaseDatabase getInstance() {
        if (instance == null) {
            instance = new FirebaseDatabase();
        }
        return instance;
    }

    public DatabaseReference getReference(String path) {
        return new DatabaseReference(System.getProperty("firebase.database.file", "stubs/database.json"), path);
    }
}
