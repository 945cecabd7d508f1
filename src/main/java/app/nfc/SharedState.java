package app.nfc;

/**
 * State kept between the two steps of the clear-authentication exchange.
 */
public class SharedState {

    public static SharedState instance;

    public final Session session = new Session();

    /**
     * Lazy singleton without locking, like the other shared helpers.
     */
    public static SharedState getInstance() {
        if (instance == null) {
            instance = new SharedState();
        }
        return instance;
    }

    /**
     * Both arrays start null and are shared by every caller of getInstance until instance is
     * replaced.
     */
    public static class Session {
        // The reader's 4-byte challenge, then the counter derived from it.
        public byte[] counter;
        // The tag's 4-byte nonce from the first reply.
        public byte[] tagNonce;
    }
}
