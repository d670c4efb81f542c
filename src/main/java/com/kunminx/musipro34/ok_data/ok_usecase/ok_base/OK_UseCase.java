/*
 * Empty generic base for use cases, typed by parameters Q and P.
 */
package com.kunminx.musipro34.ok_data.ok_usecase.ok_base;

public abstract class OK_UseCase<Q, P> {
}
