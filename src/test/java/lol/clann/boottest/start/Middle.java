/*
 * A priority-3 service that records "Middle" in Base.calls when its instance is made.
 */
package lol.clann.boottest.start;

import lol.clann.clannboot.annotation.svc.PostInstance;
import lol.clann.clannboot.annotation.svc.Service;

@Service(priority = 3)
public class Middle {
    @PostInstance
    private void init() { Base.calls.add("Middle"); }
}
