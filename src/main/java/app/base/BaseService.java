/*
 * Abstract base type that combines the OpenHelper and ServiceContract interfaces and adds no
 * members.
 */
package app.base;

import database.OpenHelper;

import core.ServiceContract;

public abstract class BaseService implements OpenHelper, ServiceContract {

}
