/*
 * Response type for image resizing that adds nothing to RequestContext.
 */
package com.cyvafen.mfsapp.api;

public class ImageResizeResponse extends RequestContext {

}
