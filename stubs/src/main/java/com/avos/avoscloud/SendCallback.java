// Stand-in for the LeanCloud SDK's SendCallback: done(null) on success, done(e) on failure.
package com.avos.avoscloud;

public abstract class SendCallback {
    public abstract void done(AVException e);
}
