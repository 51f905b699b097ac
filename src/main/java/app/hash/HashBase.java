package app.hash;

/**
 * Base of the hash helpers: the round that folds one word into the running hash (MurmurHash3).
 */
public abstract class HashBase {

    /**
     * Int multiplication wraps on overflow, and the mixing depends on that.
     */
    static int round(int hash, int word) {
        word *= 0xcc9e2d51;
        word = Integer.rotateLeft(word, 15);
        word *= 0x1b873593;
        return Integer.rotateLeft(hash ^ word, 13) * 5 + 0xe6546b64;
    }
}
