// Stand-in for Google Play services tasks (com.google.android.gms.tasks): the producer side of a Task, used by
// the other stand-ins to end the tasks they hand out.
package com.google.android.gms.tasks;

public class TaskCompletionSource<T> {
    private final Task<T> task = new Task<>();

    public Task<T> getTask() {
        return task;
    }

    public void setResult(T result) {
        task.finish(result, null);
    }

    public void setException(Exception e) {
        task.finish(null, e);
    }
}
