/*
 * Lets callers start an AsyncTask with its typed arguments through one method.
 */
package com.ixvato.das.decoding.executor;

import android.os.AsyncTask;

public interface AsyncTaskExecInterface {
  <T> void execute(AsyncTask<T, ?, ?> task, T... args);
}
