package com.brinovio.effect;

/**
 * One overlay item or filter effect handed to the native renderer (RenderController.setItems,
 * GlRenderer.setEffects).
 */
public class FilterEffect {
}
