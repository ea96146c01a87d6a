/*
 * A service with a class-type filter naming lol.clann.boottest.filter.Absent; ServiceFilterTest
 * expects it filtered out.
 */
package lol.clann.boottest.filter;

import lol.clann.clannboot.annotation.svc.Filter;
import lol.clann.clannboot.annotation.svc.Service;

@Service(filters = @Filter(type = "class", value = "lol.clann.boottest.filter.Absent"))
public class Dropped {
}
