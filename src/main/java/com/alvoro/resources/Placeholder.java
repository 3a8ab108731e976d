package com.alvoro.resources;

/**
 * Empty resource class; declares no ids.
 */
public final class Placeholder {
}
