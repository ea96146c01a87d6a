/*
 * A priority-5 service depending on Base; its "Top" entry in Base.calls comes after "Base" despite
 * its higher priority.
 */
package lol.clann.boottest.start;

import lol.clann.clannboot.annotation.svc.PostInstance;
import lol.clann.clannboot.annotation.svc.Service;

@Service(priority = 5, depend = Base.class)
public class Top {
    @PostInstance
    private void init() { Base.calls.add("Top"); }
}
