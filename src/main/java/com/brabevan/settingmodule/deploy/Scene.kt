/*
 * Each deploy scene carries a string value that is not always its name lower-cased: Garage maps to
 * "park", and SupermarketPlus, OldHand and the GreenHand entries keep mixed case.
 */
package com.brabevan.settingmodule.deploy

enum class Scene(var value: String) {
    Default("default"),
    Garage("park"),
    Warehouse("warehouse"),
    Normal("normal"),
    Restaurant("restaurant"),
    OilDirty("oildirty"),
    Supermarket("supermarket"),
    SupermarketPlus("supermarketPlus"),
    Other("other"),
    Hotel("hotel"),
    Office("office"),
    GreenHand40("GreenHand40"),
    GreenHand50("GreenHand50"),
    GreenHandS("GreenHandS"),
    OldHand("oldHand"),
    GreenHand("GreenHand");

}
