/*
 * An empty FileProvider subclass that inherits all its behaviour and adds none.
 */
package br.com.evrinor.radio98fm.providers;

import androidx.core.content.FileProvider;

public class CustomFileProvider extends FileProvider {}
