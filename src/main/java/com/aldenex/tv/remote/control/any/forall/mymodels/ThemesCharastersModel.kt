/*
 * Holds a nullable character name and image; the empty constructor sets both to null.
 */
package com.aldenex.tv.remote.control.any.forall.mymodels

class ThemesCharastersModel(var characterName: String?, var characterImage: String?) {
    constructor() : this(null, null) {}
}
