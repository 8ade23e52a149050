/*
 * An empty repository class with no fields or methods.
 */
package com.valsabex.tst.repository;

public class RoleRepository {
}
