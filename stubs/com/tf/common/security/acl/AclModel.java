package com.tf.common.security.acl;

/**
 * Stands in for the outside access-control model: the permission set for a menu path such as
 * "File/Save As PDF". MenuAclChecker reads 2 as allowed and 4 as restricted.
 */
public interface AclModel {

	int getPermission(String menuPath);
}
