package b.c.b.a.a;

/**
 * Stand-in for the shrunk ads SDK's full-page ad listener.
 */
public interface b_2 {
    /** Runs when the ad closes. */
    void a();
}
