/*
 * When Jackson.getTarget(true) reports a target object, Jackson's value instantiator lookup
 * returns an instantiator that wraps that object. Otherwise it falls back to the instantiators
 * registered on SimpleValueInstantiators and the default.
 */
package lol.clann.clannboot.config.jackson.fill;

import com.fasterxml.jackson.databind.BeanDescription;
import com.fasterxml.jackson.databind.DeserializationConfig;
import com.fasterxml.jackson.databind.deser.ValueInstantiator;
import com.fasterxml.jackson.databind.module.SimpleValueInstantiators;

import lol.clann.clannboot.config.jackson.Jackson;

public class ThreadlocalSimpleValueInstantiators extends SimpleValueInstantiators {

    @Override
    public ValueInstantiator findValueInstantiator(DeserializationConfig config, BeanDescription beanDesc, ValueInstantiator defaultInstantiator) {
        // The target is checked on every lookup, so the outcome depends on what getTarget reports
        // at the moment Jackson asks.
        Object target = Jackson.getTarget(true);
        if (target != null) {
            return new ThreadLocalValueInstantiator(target);
        }
        // The fallback is only reached when no target is present; a registered instantiator is
        // bypassed while a target exists.
        return super.findValueInstantiator(config, beanDesc, defaultInstantiator);
    }

}
