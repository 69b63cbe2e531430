// Stand-in for uTakePhoto's TakeException (com.sl.utakephoto.exception): why taking a photo failed.
package com.sl.utakephoto.exception;

public class TakeException extends Exception {
    public TakeException(String message) {
        super(message);
    }
}
