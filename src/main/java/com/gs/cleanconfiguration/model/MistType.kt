package com.gs.cleanconfiguration.model

/**
 * Mist source choices; BOTH means MIST_50 and MIST_40 together.
 */
enum class MistType {
    /**地布*/
    NONE,
    /**积水：50源*/
    MIST_50,
    /**面料柔软：40源*/
    MIST_40,
    /**细腻祛污：V3源*/
    MIST_V3,
    /**静香：香味舒缓源*/
    AROMATHERAPY,
    /*50及40*/
    BOTH
}
