/* Stand-in for ENOVIA's com.matrixone.apps.domain.util.MapList: a list of maps, one per object or row. */
package com.matrixone.apps.domain.util;

import java.util.ArrayList;
import java.util.Map;

public class MapList extends ArrayList<Map> {
}
