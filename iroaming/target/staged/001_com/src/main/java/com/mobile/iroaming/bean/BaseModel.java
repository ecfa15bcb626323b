package com.mobile.iroaming.bean;

import java.io.Serializable;

/**
 * Empty base that makes subclasses Serializable; it declares no serialVersionUID of its own.
 */
public class BaseModel implements Serializable {
}
