/*
 * Pairs a pre and a post consumer of ServiceHolder for one stage of service setup; both are fixed
 * at construction.
 */
package lol.clann.clannboot.context;

import java.util.function.Consumer;

import lol.clann.clannboot.module.svc.ServiceHolder;

public class InitialStageCallback {

    private final Consumer<ServiceHolder> pre;

    private final Consumer<ServiceHolder> post;

    public InitialStageCallback(Consumer<ServiceHolder> pre, Consumer<ServiceHolder> post) {
        this.pre = pre;
        this.post = post;
    }


    public Consumer<ServiceHolder> getPre() {
        return pre;
    }

    public Consumer<ServiceHolder> getPost() {
        return post;
    }
}
