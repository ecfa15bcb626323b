package io.vsim.card.apdu;

/** A command that ends with an error status word instead of data. */
public class ApduException extends Exception {
    private final StatusWord statusWord;

    public ApduException(StatusWord statusWord) {
        super(statusWord.name());
        this.statusWord = statusWord;
    }

    public StatusWord getStatusWord() {
        return statusWord;
    }
}
