// Stand-in for the GroupManager plug-in: players' groups by name, set by the stand-in server's
// `manuadd` and `manudel`; a player never added is in "default".
package org.anjocaido.groupmanager.permissions;

import java.util.HashMap;
import java.util.Map;

public class AnjoPermissionsHandler {

  private final Map<String, String> groups = new HashMap<>();

  public String getGroup(String name) {
    return groups.getOrDefault(name.toLowerCase(), "default");
  }

  public void setGroup(String name, String group) {
    groups.put(name.toLowerCase(), group);
  }
}
