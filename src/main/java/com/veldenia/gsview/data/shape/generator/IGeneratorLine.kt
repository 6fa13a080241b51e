/*
 * A line-building step that combines undo, shape output, cutting and point adding, where cut and
 * addLocationPoint return the line step itself.
 */
package com.veldenia.gsview.data.shape.generator

interface IGeneratorLine : IGeneratorUndo, IGeneratorToGsShape, IGeneratorCut<IGeneratorLine>, IGeneratorPointF<IGeneratorLine>, IGsGenerator
