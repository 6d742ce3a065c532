// Stand-in for Google Play services tasks (com.google.android.gms.tasks): hears that a Task was cancelled.
package com.google.android.gms.tasks;

public interface OnCanceledListener {
    void onCanceled();
}
