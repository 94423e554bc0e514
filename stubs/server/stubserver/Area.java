package stubserver;

/**
 * Stub server (test code): one area of the stand-in backend's calls and pages (the README lists
 * them). It registers its paths on the server; see the note at the top of {@link StubServer}.
 */
public interface Area {
    void register(StubServer server);
}
