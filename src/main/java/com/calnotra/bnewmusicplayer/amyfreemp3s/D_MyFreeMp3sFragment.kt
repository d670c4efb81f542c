package com.calnotra.bnewmusicplayer.amyfreemp3s

import androidx.fragment.app.Fragment

/**
 * MainActivity builds it and never shows it.
 */
class D_MyFreeMp3sFragment : Fragment()
