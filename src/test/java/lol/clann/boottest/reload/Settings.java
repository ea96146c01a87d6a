/*
 * A config-backed service for ConfigReloadTest; each initializer is the default written to the
 * config file, and the annotation options decide how reload treats each field.
 */
package lol.clann.boottest.reload;

import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.Set;

import lol.clann.clannboot.annotation.config.Configure;
import lol.clann.clannboot.annotation.svc.Service;

@Service
public class Settings {
    @Configure("speed")
    public int speed = 1;
    @Configure(value = "size", reloadable = false)
    public int size = 2;
    @Configure(value = "worlds", keys = true)
    public Set<String> worlds = new LinkedHashSet<>(Arrays.asList("nether", "end"));
}
