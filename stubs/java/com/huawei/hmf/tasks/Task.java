// Stands in for Huawei HMS Core push / AGConnect: no push service here; no token is ever issued.
// A task that has already finished, unsuccessfully.
package com.huawei.hmf.tasks;

public class Task<T> {
    public Task<T> addOnCompleteListener(OnCompleteListener<T> listener) {
        listener.onComplete(this);
        return this;
    }

    public boolean isSuccessful() {
        return false;
    }
}
