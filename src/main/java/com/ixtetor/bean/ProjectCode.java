package com.ixtetor.bean;

import java.io.Serializable;

/**
 * Base of ProjectInfo. It adds no members of its own.
 */
public class ProjectCode implements Serializable {
}
