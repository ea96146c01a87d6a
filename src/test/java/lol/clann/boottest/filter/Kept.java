/*
 * A plain service with no filter or depend, expected to get a bean.
 */
package lol.clann.boottest.filter;

import lol.clann.clannboot.annotation.svc.Service;

@Service
public class Kept {
}
