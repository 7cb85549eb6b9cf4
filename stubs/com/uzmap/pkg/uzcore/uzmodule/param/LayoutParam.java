/* Stand-in for the hybrid-app engine (not served anywhere): an empty type that WindowCallback names. */
package com.uzmap.pkg.uzcore.uzmodule.param;

public class LayoutParam {
}
