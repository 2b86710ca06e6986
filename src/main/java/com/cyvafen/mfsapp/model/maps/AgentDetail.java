/*
 * Agent record that takes every field of BaseDetail and adds nothing.
 */
package com.cyvafen.mfsapp.model.maps;

public class AgentDetail extends BaseDetail {
}
