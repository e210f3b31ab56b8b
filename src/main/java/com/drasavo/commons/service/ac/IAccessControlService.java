package com.drasavo.commons.service.ac;

import com.drasavo.commons.exception.ProcessingException;
import com.drasavo.commons.service.IService;

import java.security.Permission;
import java.security.Permissions;

/**
 * Holds the permissions of this host; checkPermission and getPermissionLevel answer questions
 * about them.
 */
public interface IAccessControlService extends IService {

  /**
   * Returns the default package name, used by {@link #setPermissions(Object[][], String)} method when setting the
   * permissions from string
   * 
   * @return String which is the package name
   */
  String getDefaultPackageName();

  /**
   * Takes an already built collection. The array overload and the Object[][] overload take the
   * same data in other forms.
   */
  void setPermissions(Permissions permissions) throws ProcessingException;

  void setPermissions(Permission[] permissions) throws ProcessingException;

  /**
   * If {@link Permission} instances are not yet built
   * <p>
   * Example:<br/>
   * <code>
   * <pre>
   * Object[][] perms = new Object[][]{
   *   {"ServerPermission", "RemoteFile"},
   *   {"ServerPermission", "SharedConfigured"}
   * }; 
   * setPermissions(perms, "org.example.permissions");
   * </pre>
   * </code>
   * 
   * @param permissions
   *          table of Object[][]
   * @param defaultPackage
   *          package name used for permissions if values in table are only class names and not yet full qualified.
   */
  void setPermissions(Object[][] permissions, String defaultPackage) throws ProcessingException;

  /**
   * Checks whether the given permission is granted by this service
   * 
   * @param permission
   */
  boolean checkPermission(Permission permission);

  /**
   * Returns the permission level of this host
   * 
   * @return int with the permission level. smaller than zero means not defined. zero means not allowed. greater than zero
   *         means allowed with the given permission level.
   */
  int getPermissionLevel(Permission permission);

  /**
   * Current permissions as one collection; refresh() invalidates cached results.
   */
  Permissions getPermissions();

  /**
   * Returns true if methods on this service are redirected to another service
   */
  boolean isProxyService();

  /**
   * Refreshes the permissions, invalidates all caches
   */
  void refresh();
}
