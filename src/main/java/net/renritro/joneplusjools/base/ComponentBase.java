package net.renritro.joneplusjools.base;

import com.c.a.h;

/**
 * Adds no members to h. It only gives implementations a common type in this package.
 */
public interface ComponentBase extends h
{
}
