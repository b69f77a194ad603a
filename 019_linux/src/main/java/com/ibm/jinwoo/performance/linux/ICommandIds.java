package com.ibm.jinwoo.performance.linux;

/**
 * Empty interface that declares no constants or methods.
 */
public interface ICommandIds {

}
