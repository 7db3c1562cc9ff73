/*
 * Subclasses FileProvider without adding behaviour, giving the app its own provider class.
 */
package com.sydafen.quadraticequationsolver.quadraticformulacalculator;

import android.support.v4.content.FileProvider;

public class GenericFileProvider extends FileProvider{

}
