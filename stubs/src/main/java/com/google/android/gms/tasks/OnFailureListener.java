// Stand-in for Google Play services tasks (com.google.android.gms.tasks): hears that a Task failed.
package com.google.android.gms.tasks;

public interface OnFailureListener {
    void onFailure(Exception e);
}
